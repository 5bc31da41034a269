/*
 * Reads and sets one flag in the private "app" preferences file. The flag defaults to false and,
 * once marked, nothing here clears it.
 */
package com.calvezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {

    private static final String PREFS = "app";
    private static final String KEY_DRAWER_LEARNED = "drawer_learned";

    private PrefUtils() {
    }

    /**
     * True once the user has opened the drawer, so its showcase is not shown again.
     */
    public static boolean isDrawerLearned(Context context) {
        return getPreferences(context).getBoolean(KEY_DRAWER_LEARNED, false);
    }

    public static void markDrawerLearned(Context context) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate read already sees true.
        getPreferences(context).edit().putBoolean(KEY_DRAWER_LEARNED, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

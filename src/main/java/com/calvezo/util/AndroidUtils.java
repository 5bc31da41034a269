/*
 * Reads the app's display label from its ApplicationInfo through the package manager.
 */
package com.calvezo.util;

import android.content.Context;

public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static CharSequence getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}

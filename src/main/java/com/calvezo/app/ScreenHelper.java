/*
 * Answers size and orientation questions from the system resources' configuration, which needs no
 * Context, so both helpers can be called statically.
 */
package com.calvezo.app;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class ScreenHelper {

    private ScreenHelper() {
    }

    public static boolean isLargeScreen() {
        // The mask keeps only the size bits, and the size constants rise from small to xlarge, so
        // both large and xlarge pass.
        int size = getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandScape() {
        return getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static Configuration getConfiguration() {
        return Resources.getSystem().getConfiguration();
    }
}

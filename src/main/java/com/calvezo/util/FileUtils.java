/*
 * Reports external storage usable only when its state is exactly MEDIA_MOUNTED, so a read-only
 * mount counts as unavailable.
 */
package com.calvezo.util;

import android.os.Environment;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

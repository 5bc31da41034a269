/*
 * Checks connectivity through ConnectivityManager's active network, and polls that check to wait
 * for a connection.
 */
package com.calvezo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public final class NetworkUtils {

    private static final long POLL_INTERVAL = 100; // ms

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and the absence of an active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Blocks until the network is available or the timeout (ms) runs out.
     */
    public static boolean waitForNetwork(Context context, long timeout) {
        // Uses uptimeMillis, which does not jump with wall-clock changes; with a timeout of 0 the
        // network is still checked once before false is returned.
        long deadline = SystemClock.uptimeMillis() + timeout;
        while (!isNetworkAvailable(context)) {
            if (SystemClock.uptimeMillis() >= deadline) {
                return false;
            }
            // Sleeps 100 ms between checks, so a connection can be noticed up to one interval
            // late.
            SystemClock.sleep(POLL_INTERVAL);
        }
        return true;
    }
}

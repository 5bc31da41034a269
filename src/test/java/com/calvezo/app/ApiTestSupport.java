package com.calvezo.app;

import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvezo.app.activity.BaseActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * Starts a fresh stub API server on a free port, points the API at it and clears what the
 * app keeps between runs (session, user, stored login, chosen quality).
 */
public final class ApiTestSupport {

    private static ApiServer sServer;

    public static ApiServer startServer() throws IOException {
        if (sServer != null) {
            sServer.stop();
        }
        sServer = ApiServer.start(0);
        API.androidApiUrl = sServer.getUrl();
        Session.setCurrent(null);
        API.getInstance().setUser(null);
        AccountHelper.clearAuth(RuntimeEnvironment.getApplication());
        Stream.setCurrentStreamQuality((Stream.StreamQuality) null);
        return sServer;
    }

    /**
     * Idles the main looper until the condition holds; work on real threads gets 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the task that the activity's task manager runs. */
    public static void awaitTask(final BaseActivity activity) {
        await(() -> !activity.getAsyncTaskManager().getDialog().isShowing());
    }
}

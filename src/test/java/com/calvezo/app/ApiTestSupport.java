package com.calvezo.app;

import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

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
}

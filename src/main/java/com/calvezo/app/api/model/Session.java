package com.calvezo.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The API session the server opened for this app. The current one is held statically; the API
 * URL it names ends with "/".
 */
public class Session {

    @SerializedName("session_key")
    private String mKey;
    @SerializedName("api_url")
    private String mApiUrl;
    @SerializedName("vod_disabled")
    private boolean mVodDisabled;

    private static Session sCurrent;

    public static void setCurrent(Session session) {
        sCurrent = session;
    }

    public static String getSession() {
        return sCurrent != null ? sCurrent.mKey : null;
    }

    public static String getApiUrl() {
        return sCurrent != null ? sCurrent.mApiUrl : null;
    }

    public static boolean isVodDisabled() {
        return sCurrent != null && sCurrent.mVodDisabled;
    }
}

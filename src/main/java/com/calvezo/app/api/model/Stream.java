/*
 * Models one playable stream for the player source interface, filled either by Gson from the JSON
 * fields named in the annotations or by the constructors. Separately it keeps a process-wide
 * quality choice in a static field: setDefaultStreamQuality fills it only while it is empty,
 * setCurrentStreamQuality overwrites it, and getCurrentStreamQuality reads it with LOW as the
 * fallback.
 */
package com.calvezo.app.api.model;

import com.calvezo.app.Config;
import com.google.gson.annotations.SerializedName;

public class Stream implements com.calvezo.player.source.Stream {

    @SerializedName("name")
    private String mName;
    @SerializedName("quality")
    private final StreamQuality mQuality;
    @SerializedName("is_free")
    private boolean mFree;
    @SerializedName("watch-timeout")
    private long mWatchTimeout = Long.MIN_VALUE;
    @SerializedName("url")
    private final String mUrl;
    private boolean mRecordable;

    private static StreamQuality sDefaultStreamQuality;

    public Stream(String url) {
        this(url, null);
    }

    public Stream(String url, String quality) {
        // When the test stub flag is on, the given URL is ignored and every stream built by this
        // constructor points at the stub URL.
        if (Config.Demand.USE_TEST_VIDEO_STUB) {
            mUrl = Config.Demand.TEST_VIDEO_STUB_URL;
        } else {
            mUrl = url;
        }
        // A null quality string becomes UNKNOWN rather than being passed to StreamQuality.create.
        mQuality = quality != null ? StreamQuality.create(quality) : StreamQuality.UNKNOWN;
    }

    public Stream(String url, String quality, long watchTimeout) {
        this(url, quality);
        mWatchTimeout = watchTimeout;
    }

    public static void setDefaultStreamQuality(boolean isPremiumUser) {
        // First call wins: after setDefaultStreamQuality(true) stores HIGH, a later
        // setDefaultStreamQuality(false) changes nothing, and only setCurrentStreamQuality can
        // replace it.
        if (sDefaultStreamQuality == null) {
            setCurrentStreamQuality(isPremiumUser);
        }
    }

    public static void setCurrentStreamQuality(StreamQuality quality) {
        sDefaultStreamQuality = quality;
    }

    public static StreamQuality getCurrentStreamQuality() {
        return sDefaultStreamQuality != null ? sDefaultStreamQuality : StreamQuality.LOW;
    }

    public static void setCurrentStreamQuality(boolean isPremiumUser) {
        setCurrentStreamQuality(isPremiumUser ? StreamQuality.HIGH : StreamQuality.LOW);
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public StreamQuality getQuality() {
        return mQuality;
    }

    @Override
    public boolean isRecordable() {
        return mRecordable;
    }

    public void setRecordable(boolean recordable) {
        mRecordable = recordable;
    }

    @Override
    public long getWatchTimeout() {
        return mWatchTimeout;
    }

    public boolean isFree() {
        return mFree;
    }

    @Override
    public String toString() {
        return mUrl;
    }

}

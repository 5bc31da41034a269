package com.calvezo.player.output;

import android.content.Context;
import android.support.v7.media.MediaRouter;

/**
 * Where playback goes: this device or a remote output device, as the media router selected it.
 */
public final class OutputDeviceManager {

    private static final OutputDeviceManager sInstance = new OutputDeviceManager();

    private MediaRouter mMediaRouter;

    public static OutputDeviceManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mMediaRouter = MediaRouter.getInstance(context);
    }

    /**
     * Null until init.
     */
    public MediaRouter.RouteInfo getSelectedRoute() {
        return mMediaRouter != null ? mMediaRouter.getSelectedRoute() : null;
    }
}

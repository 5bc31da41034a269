package com.calvezo.player.output;

import android.support.v7.media.MediaRouter;

import com.calvezo.util.Log;

/**
 * Drives one kind of output device: hears through its media router callback when a route of its
 * category is selected or unselected.
 */
public abstract class AbstractOutputDeviceController {

    private static final String TAG = Log.makeLogTag(AbstractOutputDeviceController.class);

    private MediaRouter.Callback mMediaRouterCallback;

    protected void setMediaRouterCallback(MediaRouter.Callback callback) {
        mMediaRouterCallback = callback;
    }

    MediaRouter.Callback getMediaRouterCallback() {
        return mMediaRouterCallback;
    }

    protected void onError(String message) {
        Log.e(TAG, message);
    }
}

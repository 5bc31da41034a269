package com.calvezo.player.output;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.calvezo.player.dlna.model.device.UpnpDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where playback goes: this device or a remote output device, as the media router selected it.
 */
public final class OutputDeviceManager {

    private static final OutputDeviceManager sInstance = new OutputDeviceManager();

    private final Map<String, MediaRouter.RouteInfo> mRoutes = new ConcurrentHashMap<>();
    private MediaRouter mMediaRouter;

    public static OutputDeviceManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mMediaRouter = MediaRouter.getInstance(context);
    }

    /**
     * The controller hears of the selection of routes in the category.
     */
    public void registerController(String controlCategory, AbstractOutputDeviceController controller) {
        mMediaRouter.addCallback(controlCategory, controller.getMediaRouterCallback());
    }

    /**
     * Publishes the device as a remote route of the category; the route id ends with its UID.
     */
    public void addRoute(UpnpDevice device, String controlCategory) {
        MediaRouter.RouteInfo route = new MediaRouter.RouteInfo(controlCategory + "/" + device.getUID(),
                device.getName(), MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE, controlCategory);
        mRoutes.put(device.getUID(), route);
        mMediaRouter.addRoute(route);
    }

    public void removeRoute(UpnpDevice device) {
        MediaRouter.RouteInfo route = mRoutes.remove(device.getUID());
        if (route != null) {
            mMediaRouter.removeRoute(route);
        }
    }

    /**
     * Null until init.
     */
    public MediaRouter.RouteInfo getSelectedRoute() {
        return mMediaRouter != null ? mMediaRouter.getSelectedRoute() : null;
    }
}

/*
 * Links a MediaRouter route to a UPnP renderer and a cling ControlPoint, and hands the control
 * point out through a future. Selecting a route finds the matching device in the service
 * connector's device list, checks that the service is connected, creates a control point from the
 * Dlna factory and completes the future. Unselecting a route clears the renderer and control point
 * and swaps in a fresh, unset future. A future fetched before an unselection keeps its old state
 * and is never completed by a later selection.
 */
package com.calvezo.player.dlna.output;

import android.support.v7.media.MediaRouter;

import com.calvezo.player.dlna.controller.main.Dlna;
import com.calvezo.player.dlna.controller.service.UpnpServiceConnector;
import com.calvezo.player.dlna.model.device.UpnpDevice;
import com.calvezo.player.output.AbstractOutputDeviceController;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collection;

import org.fourthline.cling.controlpoint.ControlPoint;

public final class DlnaDeviceController extends AbstractOutputDeviceController {

    public static final String CONTROL_CATEGORY = "com.calvezo.CATEGORY_DLNA_ROUTE";

    private UpnpDevice mRenderer;
    private ControlPoint mControlPoint;
    /**
     * Completed once a control point exists; replaced by a new unset instance whenever the control
     * point is destroyed.
     */
    private SettableFuture<ControlPoint> mControlPointSettableFuture;

    public DlnaDeviceController() {
        setMediaRouterCallback(new MediaRouterCallback());

        mControlPointSettableFuture = SettableFuture.create();
    }

    /**
     * The checks run in order: device lookup, service connection, control point creation. Each
     * failure is reported through onError. Only a failed lookup resets state; the later failures
     * leave mRenderer set.
     */
    private void initControlPoint(final MediaRouter.RouteInfo route) {
        mRenderer = deviceFromRoute(route);

        if (mRenderer == null) {
            destroyControlPoint();

            onError("Failed to init renderer!");
        } else {
            // grab the current state of the UPnP service so we could interact
            // with it then:
            UpnpServiceConnector serviceConnector =
                    Dlna.getInstance().getUpnpServiceController().getServiceConnector();
            if (!serviceConnector.isConnected()) {
                onError("UPnP service is not connected!");
            } else {
                final ControlPoint controlPoint =
                        Dlna.getInstance().getFactory().createControlPoint();

                if (controlPoint == null) {
                    mControlPoint = null;

                    onError("Failed to create a control point!");
                } else {
                    mControlPoint = controlPoint;

                    if (mControlPointSettableFuture == null) {
                        mControlPointSettableFuture = SettableFuture.create();
                    }

                    mControlPointSettableFuture.set(mControlPoint);
                }
            }
        }
    }

    private void destroyControlPoint() {
        mRenderer = null;
        mControlPoint = null;

        // A fresh future is needed because a future that was already set cannot be set again, so
        // the next selection could not publish its new control point.
        mControlPointSettableFuture = SettableFuture.create();
    }

    private class MediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteSelected(final MediaRouter router, final MediaRouter.RouteInfo route) {
            initControlPoint(route);
        }

        @Override
        public void onRouteUnselected(final MediaRouter router, final MediaRouter.RouteInfo route) {
            // the renderer of this route is no longer known to the UPnP service
            if (deviceFromRoute(route) == null) {
                onError(String.format("Connection with route '%s' has been lost!",
                        route.getName()));
            }

            // The reset runs whether or not the device is still known, so the next selection
            // always starts from a cleared state.
            destroyControlPoint();
        }

    }

    /**
     * Matches by suffix: a route whose id ends with a device's UID maps to that device, and the
     * first match in the collection's iteration order wins. A null route, or no match, yields
     * null.
     */
    public static UpnpDevice deviceFromRoute(final MediaRouter.RouteInfo route) {
        if (route != null) {
            final UpnpServiceConnector serviceConnector =
                    Dlna.getInstance().getUpnpServiceController().getServiceConnector();

            final Collection<UpnpDevice> deviceCollection = serviceConnector.getDeviceList();
            for (final UpnpDevice device : deviceCollection) {
                if (route.getId().endsWith(device.getUID())) {
                    return device;
                }
            }
        }

        return null;
    }

    public UpnpDevice getRenderer() {
        return mRenderer;
    }

    /**
     * Returns whichever future is current at call time, so callers should fetch it again after a
     * route change.
     */
    public ListenableFuture<ControlPoint> getControlPointFuture() {
        return mControlPointSettableFuture;
    }
}

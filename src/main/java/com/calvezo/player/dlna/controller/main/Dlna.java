/*
 * Holds one process-wide DLNA entry point whose service controller owns a single
 * UpnpServiceConnector, and whose factory builds control points only while that connector reports
 * a connection. DeviceDiscovery reaches the registry through
 * getInstance().getUpnpServiceController().getServiceConnector(), so every caller shares the same
 * connector and its state.
 */
package com.calvezo.player.dlna.controller.main;

import com.calvezo.player.dlna.controller.service.UpnpServiceConnector;

import org.fourthline.cling.controlpoint.ControlPoint;

/**
 * Entry to the app's DLNA layer: the UPnP service and what is created on it.
 */
public final class Dlna {

    private static final Dlna sInstance = new Dlna();

    private final UpnpServiceController mServiceController = new UpnpServiceController();
    private final Factory mFactory = new Factory();

    public static Dlna getInstance() {
        return sInstance;
    }

    public UpnpServiceController getUpnpServiceController() {
        return mServiceController;
    }

    public Factory getFactory() {
        return mFactory;
    }

    public static final class UpnpServiceController {
        private final UpnpServiceConnector mServiceConnector = new UpnpServiceConnector();

        public UpnpServiceConnector getServiceConnector() {
            return mServiceConnector;
        }
    }

    /**
     * Not static, so createControlPoint reads the connection state of its enclosing Dlna's own
     * controller.
     */
    public final class Factory {
        /**
         * Null while the UPnP service is not connected.
         */
        public ControlPoint createControlPoint() {
            return mServiceController.getServiceConnector().isConnected() ? new ControlPoint() : null;
        }
    }
}

package com.calvezo.player.dlna.controller.service;

import com.calvezo.player.dlna.model.device.DlnaDevice;
import com.calvezo.player.dlna.model.device.UpnpDevice;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The connection to the UPnP service and its registry of the devices on the network.
 */
public class UpnpServiceConnector {

    private Registry mRegistry;

    /**
     * Connects to the UPnP service, which starts with an empty registry.
     */
    public synchronized void connect() {
        mRegistry = new Registry();
    }

    public synchronized boolean isConnected() {
        return mRegistry != null;
    }

    /**
     * Null while not connected.
     */
    public synchronized Registry getRegistry() {
        return mRegistry;
    }

    /**
     * The devices the service knows now; none while not connected.
     */
    public synchronized Collection<UpnpDevice> getDeviceList() {
        Collection<UpnpDevice> devices = new ArrayList<>();
        if (mRegistry != null) {
            for (Device device : mRegistry.getDevices()) {
                devices.add(new DlnaDevice(device));
            }
        }
        return devices;
    }
}

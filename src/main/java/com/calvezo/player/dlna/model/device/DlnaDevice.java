/*
 * Wraps a registry Device as a UpnpDevice: the UID is the device's UDN and the name is its
 * friendly name, while getDevice lets filters read the type.
 */
package com.calvezo.player.dlna.model.device;

import org.fourthline.cling.model.meta.Device;

public class DlnaDevice implements UpnpDevice {

    private final Device mDevice;

    public DlnaDevice(Device device) {
        mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    @Override
    public String getUID() {
        return mDevice.getUdn();
    }

    @Override
    public String getName() {
        return mDevice.getFriendlyName();
    }
}

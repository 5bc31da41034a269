/*
 * Stand-in for Cling's UPnP device (the Cling UPnP stack is not served): its unique device name,
 * device type, friendly name and services.
 */
package org.fourthline.cling.model.meta;

public class Device {

    private final String mUdn;
    private final String mType;
    private final String mFriendlyName;
    private final Service[] mServices;

    public Device(String udn, String type, String friendlyName, Service... services) {
        mUdn = udn;
        mType = type;
        mFriendlyName = friendlyName;
        mServices = services;
    }

    public String getUdn() {
        return mUdn;
    }

    /** e.g. "urn:schemas-upnp-org:device:MediaRenderer:1" */
    public String getType() {
        return mType;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public boolean hasServices() {
        return mServices != null && mServices.length > 0;
    }

    public Service[] getServices() {
        return mServices;
    }
}

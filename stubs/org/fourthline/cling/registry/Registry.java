/*
 * Stand-in for Cling's registry (the Cling UPnP stack is not served): the devices on the network.
 * Here no network search fills it: a run or a test adds a device as a device appearing on the
 * network, and removes it as one leaving; listeners hear of both.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<Device> mDevices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> mListeners = new CopyOnWriteArrayList<>();

    public Collection<Device> getDevices() {
        return new ArrayList<>(mDevices);
    }

    public void addListener(RegistryListener listener) {
        mListeners.add(listener);
    }

    public void addDevice(Device device) {
        mDevices.add(device);
        for (RegistryListener listener : mListeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        if (mDevices.remove(device)) {
            for (RegistryListener listener : mListeners) {
                listener.deviceRemoved(this, device);
            }
        }
    }
}

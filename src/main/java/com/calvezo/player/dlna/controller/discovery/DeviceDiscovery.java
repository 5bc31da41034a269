package com.calvezo.player.dlna.controller.discovery;

import com.calvezo.player.dlna.controller.main.Dlna;
import com.calvezo.player.dlna.model.device.DlnaDevice;
import com.calvezo.player.dlna.model.device.UpnpDevice;
import com.calvezo.player.dlna.model.registry.CallableFilter;
import com.calvezo.player.dlna.output.DlnaDeviceController;
import com.calvezo.player.output.OutputDeviceManager;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens to the UPnP registry and keeps the devices that filter() accepts, each offered to
 * OutputDeviceManager as an output route while it is on the network.
 */
public abstract class DeviceDiscovery implements RegistryListener {

    private final Map<Device, UpnpDevice> mDevices = new ConcurrentHashMap<>();

    protected abstract CallableFilter getCallableFilter();

    protected boolean filter(UpnpDevice device) {
        return getCallableFilter().accept(device);
    }

    /**
     * Starts listening to the connected UPnP service's registry, and takes the devices already
     * in it.
     */
    public void start() {
        Registry registry = Dlna.getInstance().getUpnpServiceController().getServiceConnector().getRegistry();
        registry.addListener(this);
        for (Device device : registry.getDevices()) {
            deviceAdded(registry, device);
        }
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        UpnpDevice upnpDevice = new DlnaDevice(device);
        if (filter(upnpDevice)) {
            mDevices.put(device, upnpDevice);
            OutputDeviceManager.getInstance().addRoute(upnpDevice, DlnaDeviceController.CONTROL_CATEGORY);
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        UpnpDevice upnpDevice = mDevices.remove(device);
        if (upnpDevice != null) {
            OutputDeviceManager.getInstance().removeRoute(upnpDevice);
        }
    }
}

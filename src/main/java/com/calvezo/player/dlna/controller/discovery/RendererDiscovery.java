/*
 * Narrows DLNA device discovery to media renderers that can be controlled. It supplies a
 * renderer-specific callable filter and adds a check to the inherited filter. A device passes only
 * if the base filter accepts it and one of its services offers a SetVolume action.
 */
package com.calvezo.player.dlna.controller.discovery;

import com.calvezo.player.dlna.model.device.DlnaDevice;
import com.calvezo.player.dlna.model.device.UpnpDevice;
import com.calvezo.player.dlna.model.registry.CallableFilter;
import com.calvezo.player.dlna.model.registry.CallableRendererFilter;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

/**
 * This class implements discovery of available DLNA devices with MediaRenderer
 * technology.
 *
 */
public class RendererDiscovery extends DeviceDiscovery {

    protected static final String TAG = RendererDiscovery.class.getName();

    @Override
    protected CallableFilter getCallableFilter() {
        return new CallableRendererFilter();
    }

    @Override
    protected boolean filter(UpnpDevice device) {
        // The inherited filter runs first, and the && skips the service scan for any device the
        // base filter already rejects.
        return super.filter(device) && isControllable(device);
    }

    /**
     * Only a DlnaDevice wrapping a cling Device can pass; any other UpnpDevice subtype returns
     * false. Null services and null or missing action arrays are skipped. The name must match
     * "SetVolume" exactly, including case, and the first match returns true at once.
     */
    private boolean isControllable(UpnpDevice device) {
        if (device instanceof DlnaDevice) {
            final Device d = ((DlnaDevice) device).getDevice();
            if (d.hasServices()) {
                /* A device is controllable when one of its services offers a SetVolume action */
                for (Service currentService : d.getServices()) {
                    if (currentService != null) {
                        Action[] actions = currentService.getActions();
                        if (actions != null) {
                            for (Action action : actions) {
                                if (action != null && action.getName().equals("SetVolume")) {
                                    return true;
                                }
                            }
                        }

                    }
                }
            }
        }

        return false;
    }

}

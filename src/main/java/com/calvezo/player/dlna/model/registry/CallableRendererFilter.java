package com.calvezo.player.dlna.model.registry;

import com.calvezo.player.dlna.model.device.DlnaDevice;
import com.calvezo.player.dlna.model.device.UpnpDevice;

/**
 * Accepts MediaRenderer devices, the ones that can play what they are sent.
 */
public class CallableRendererFilter implements CallableFilter {

    private static final String RENDERER_TYPE = ":device:MediaRenderer:";

    @Override
    public boolean accept(UpnpDevice device) {
        return device instanceof DlnaDevice
                && String.valueOf(((DlnaDevice) device).getDevice().getType()).contains(RENDERER_TYPE);
    }
}

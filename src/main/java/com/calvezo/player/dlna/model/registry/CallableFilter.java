package com.calvezo.player.dlna.model.registry;

import com.calvezo.player.dlna.model.device.UpnpDevice;

/**
 * Decides which devices a discovery keeps.
 */
public interface CallableFilter {
    boolean accept(UpnpDevice device);
}

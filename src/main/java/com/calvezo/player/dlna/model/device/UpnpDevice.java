package com.calvezo.player.dlna.model.device;

/**
 * A device on the UPnP network, known by its unique id.
 */
public interface UpnpDevice {

    String getUID();

    String getName();
}

package com.calvezo.player.source;

/**
 * Keys of a data source's custom variables.
 */
public enum MetaKey {
    CHANNEL_ID
}

package com.calvezo.player.source;

/**
 * Keys of a data source's custom variables; the app puts none yet.
 */
public enum MetaKey {
}

package com.calvezo.player.source;

/**
 * What the player plays: the active stream and its playback properties.
 */
public interface DataSource {

    Stream getStream();
}

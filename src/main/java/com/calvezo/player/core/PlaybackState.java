package com.calvezo.player.core;

/**
 * States of the player's content playback, posted on the player's event bus.
 */
public enum PlaybackState {
    PREPARING, PLAYING, PAUSED, COMPLETED, ERROR
}

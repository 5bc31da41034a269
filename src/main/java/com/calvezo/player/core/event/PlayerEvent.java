package com.calvezo.player.core.event;

/**
 * Events of the player itself, posted on its event bus.
 */
public abstract class PlayerEvent {

    /** Playback was stopped and the player closed. */
    public static final class Close extends PlayerEvent {
    }

    /** The stream cannot be played. */
    public static final class Error extends PlayerEvent {
    }
}

package com.calvezo.player.core;

/**
 * A position on the playback timeline; a new one is the start of the stream.
 */
public class PlaybackTimeline {
}

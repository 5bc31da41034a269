package com.calvezo.player.source;

import com.calvezo.player.core.PlaybackTimeline;

import java.util.HashMap;

/**
 * An ad played in the player instead of content: controls stay hidden while it plays.
 */
public class AdDataSource extends SingleDataSource {

    public AdDataSource(Stream stream) {
        super(null, new HashMap<MetaKey, String>(), false, false, new PlaybackTimeline(), stream);
    }
}

/*
 * Pairs the base source's playback properties with exactly one Stream, which getStream returns
 * unchanged for the source's lifetime.
 */
package com.calvezo.player.source;

import com.calvezo.player.core.PlaybackTimeline;

import java.util.Map;

/**
 * Data source with one basic (non-adaptive) stream.
 */
public class SingleDataSource extends AbstractDataSource {

    private final Stream mStream;

    /**
     * Package-private, so sources are built from within this package, as AdDataSource does with
     * null metadata and an empty variable map.
     */
    SingleDataSource(Metadata metadata, Map<MetaKey, String> customVars,
                     boolean isLive, boolean isUpnpEnabled,
                     PlaybackTimeline startPosition, Stream stream) {
        super(metadata, customVars, isLive, isUpnpEnabled, startPosition);
        mStream = stream;
    }

    @Override
    public Stream getStream() {
        return mStream;
    }
}

/*
 * Base for data sources that stores the metadata, custom variables, live and UPnP flags and start
 * position given at construction; every field is final and set only there, and subclasses supply
 * getStream.
 */
package com.calvezo.player.source;

import com.calvezo.player.core.PlaybackTimeline;

import java.util.Map;

public abstract class AbstractDataSource implements DataSource {

    private final Metadata mMetadata;
    private final Map<MetaKey, String> mCustomVars;
    private final boolean mIsLive;
    private final boolean mIsUpnpEnabled;
    private final PlaybackTimeline mStartPosition;

    protected AbstractDataSource(Metadata metadata, Map<MetaKey, String> customVars,
                                 boolean isLive, boolean isUpnpEnabled,
                                 PlaybackTimeline startPosition) {
        mMetadata = metadata;
        mCustomVars = customVars;
        mIsLive = isLive;
        mIsUpnpEnabled = isUpnpEnabled;
        mStartPosition = startPosition;
    }
}

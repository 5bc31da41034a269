package com.calvezo.player.source;

import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is builder for creation of data sources with specific parameters.
 *
 * For multi-quality set qualities to use:
 *
 * Example:
 *
 * DataSource source = new DataSourceBuilder()
 *      .add(sdStream)
 *      .add(hdStream)
 *      .setLive(true)
 *      .build();
 *
 * In this example we create simple multi-quality data source with 2 quality.
 * If only 1 quality will be added, source will be treat as basic (non-adaptive).
 * Quality and non-quality streams cannot be mixed within one source.
 *
 * DataSource source = new DataSourceBuilder()
 *      .add(stream)
 *      .build();
 *
 * DataSource source = new DataSourceBuilder(streams).build();
 */
public final class DataSourceBuilder {

    private static final String TAG = Log.makeLogTag(DataSourceBuilder.class);

    private final List<Stream> mStreamList;

    private final Map<MetaKey, String> mCustomVars;

    // any value can be null or empty for metadata fields
    private Metadata mMetadata;

    // active stream can be null
    private Stream mActiveStream;

    private boolean mIsLive;
    private Boolean mIsQualitySupport;
    private boolean mIsUpnpEnabled;

    private PlaybackTimeline mStartPosition;

    private Stream.StreamQuality mActiveQuality;

    /**
     * Defaults are UPnP enabled, not live, and a fresh PlaybackTimeline as the start position.
     */
    public DataSourceBuilder() {
        mIsUpnpEnabled = true;
        mStartPosition = new PlaybackTimeline();
        mStreamList = new LinkedList<>();
        mCustomVars = new HashMap<>();
    }

    public DataSourceBuilder(Stream stream) {
        this();

        add(stream);
    }

    public DataSourceBuilder(Collection<? extends Stream> streams) {
        this();

        add(streams);
    }

    /**
     * The first stream added fixes quality mode once, and later calls are ignored. This is also
     * why the unboxing of mIsQualitySupport in add never sees null.
     */
    private void setQualitySupport(boolean isQualitySupport) {
        if (mIsQualitySupport == null) {
            mIsQualitySupport = isQualitySupport;
        }

        // we cannot change this field for the 2nd time - skip it
    }

    public DataSourceBuilder setMetadata(Metadata metadata) {
        mMetadata = metadata;

        return this;
    }

    public DataSourceBuilder putCustomVar(MetaKey key, String value) {
        mCustomVars.put(key, value);

        return this;
    }

    public DataSourceBuilder setLive(boolean isLive) {
        mIsLive = isLive;

        return this;
    }

    public DataSourceBuilder setUpnpEnabled(boolean isUpnpEnabled) {
        mIsUpnpEnabled = isUpnpEnabled;

        return this;
    }

    public DataSourceBuilder setStartPosition(PlaybackTimeline position) {
        mStartPosition = position;

        return this;
    }

    /**
     * Active stream used for non-quality data sources only.
     * Please, use <em>setActiveStream(StreamQuality)</em> for quality data sources
     * @param stream video stream to be active
     * @return builder for chain call
     *
     * @see #setActiveStream(com.calvezo.player.source.Stream.StreamQuality)
     */
    public DataSourceBuilder setActiveStream(Stream stream) {
        mActiveStream = stream;

        return this;
    }

    /**
     * Specifies current quality for this data source.
     * This function used only for quality data sources (several streams at source).
     * @param quality quality to be active
     * @return builder for chain call
     *
     * @see #setActiveStream(Stream)
     */
    public DataSourceBuilder setActiveStream(Stream.StreamQuality quality) {
        mActiveQuality = quality;

        return this;
    }

    /**
     * Null entries are skipped. Every other stream goes through the same checks as add(Stream), so
     * rejected ones are only logged.
     */
    public DataSourceBuilder add(Collection<? extends Stream> streams) {
        for (Stream stream : streams) {
            if (stream != null) {
                add(stream);
            }
        }

        return this;
    }

    public DataSourceBuilder add(Stream stream) {
        if (stream == null) {
            Log.w(TAG, "You cannot add null as stream!");
            return this;
        }

        // Only the first accepted stream decides the mode. A null stream returns earlier and
        // decides nothing.
        if (mStreamList.isEmpty()) {
            setQualitySupport(isQualityStream(stream));
        }

        // Duplicates are detected through Stream.equals.
        if (mStreamList.contains(stream)) {
            Log.w(TAG, "Stream: " + stream + " is already exists at the source.");
        } else if (mIsQualitySupport && isQualityStream(stream)) {
            addQualityStream(stream);
        } else if (!mIsQualitySupport && !isQualityStream(stream)) {
            addSingleStream(stream);
        } else {
            Log.w(TAG, "Cannot mix quality and non-quality streams.");
        }

        return this;
    }

    /**
     * Any quality other than UNKNOWN makes a quality stream.
     */
    private boolean isQualityStream(Stream stream) {
        return stream != null && stream.getQuality() != Stream.StreamQuality.UNKNOWN;
    }

    /**
     * At most two quality streams, each of a different quality. For example, SD then HD is
     * accepted, while a second SD or any third stream is logged and dropped.
     */
    private void addQualityStream(Stream stream) {
        if (mStreamList.size() > 1) {
            Log.w(TAG, "You cannot add more 2 quality streams!");
        } else {
            if (mStreamList.size() > 0) {
                Stream.StreamQuality quality = mStreamList.get(0).getQuality();
                Stream.StreamQuality quality2 = stream.getQuality();
                if (quality == quality2) {
                    Log.w(TAG, "Quality: " + quality + " is already added!");
                    return;
                }
            }

            Log.v(TAG, "Added quality stream: " + stream);

            mStreamList.add(stream);
        }
    }

    /**
     * A basic source holds exactly one stream, and extras are logged and dropped.
     */
    private void addSingleStream(Stream stream) {
        if (mStreamList.size() > 0) {
            Log.w(TAG, "You cannot add more 1 basic stream!");
        } else {
            Log.v(TAG, "Added basic stream: " + stream);

            mStreamList.add(stream);
        }
    }

    /**
     * Precedence is the requested quality (quality mode only), then the explicit active stream if
     * it was actually added, then the first added stream.
     */
    private Stream getActiveStream() {
        Stream activeStream;
        if (mActiveQuality != null && mIsQualitySupport) {
            // set active stream one of quality stream
            activeStream = getQualityStream();
        } else if (mActiveStream != null && mStreamList.contains(mActiveStream)) {
            activeStream = mActiveStream;
        } else {
            Log.v(TAG, "First stream selected as active.");

            activeStream = mStreamList.get(0);
        }

        return activeStream;
    }

    /**
     * Falls back to the first added stream when no stream has the requested quality.
     */
    private Stream getQualityStream() {
        for (Stream stream : mStreamList) {
            if (mActiveQuality == stream.getQuality()) {
                Log.v(TAG, "Quality selected: " + mActiveQuality);
                return stream;
            }
        }

        Log.v(TAG, "Quality not found: set active stream as first added!");

        return mStreamList.get(0);
    }

    /**
     * Always non-null  data source created by this builder.
     * @return data source instance
     */
    public DataSource build() {
        DataSource dataSource;

        // An empty builder throws here, including one where every added stream was rejected.
        if (mStreamList.isEmpty()) {
            throw new IllegalArgumentException("You cannot create empty data source.");
        } else if (mIsQualitySupport && mStreamList.size() > 1) {
            Stream activeStream = getActiveStream();
            // quality states
            dataSource = new QualityDataSource(mMetadata, mCustomVars,
                    mIsLive, mIsUpnpEnabled,
                    mStartPosition,
                    mStreamList, activeStream);
        } else {
            // simple non quality data source
            dataSource = new SingleDataSource(mMetadata, mCustomVars,
                    mIsLive, mIsUpnpEnabled,
                    mStartPosition, getActiveStream());
        }

        return dataSource;
    }

}

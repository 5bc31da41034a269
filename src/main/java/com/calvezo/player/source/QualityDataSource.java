package com.calvezo.player.source;

import com.calvezo.player.core.PlaybackTimeline;
import com.calvezo.util.Log;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * Quality data source used for data sources with several video enabled.
 * When quality data source instantiated, <em>getStream</em> returns the given
 * active stream, or the first video in the list if none was given.
 * @see #getStreamList()
 * @see #getStream()
 * @see #setQuality(com.calvezo.player.source.Stream.StreamQuality)
 */
public final class QualityDataSource extends AbstractDataSource {

    private static final String TAG = Log.makeLogTag(QualityDataSource.class);

    private final List<Stream> mStreamList;

    private Stream mActiveStream;

    /* package-local constructor */
    QualityDataSource(Metadata metadata, Map<MetaKey, String> customVars,
                      boolean isLive, boolean isUpnpEnabled,
                      PlaybackTimeline startPosition,
                      List<Stream> streamList,
                      Stream active) {
        super(metadata, customVars, isLive, isUpnpEnabled, startPosition);

        Preconditions.checkNotNull(streamList);
        Preconditions.checkArgument(!streamList.isEmpty());

        mStreamList = streamList;

        mActiveStream = active;
        // A missing active stream falls back to the first entry, so getStream never returns null.
        if (mActiveStream == null) {
            mActiveStream = mStreamList.get(0);
        }
    }

    /**
     * Return selected stream
     * @return current stream (one of <em>getStreamList()</em>)
     * @see #getStreamList()
     */
    @Override
    public Stream getStream() {
        return mActiveStream;
    }

    /**
     * Returns list with playable streams.
     * @return list of streams used within this data source
     */
    public List<Stream> getStreamList() {
        return mStreamList;
    }

    /**
     * This method used for switching quality on the fly
     * @param quality quality to switch to
     * @return qualityStream enabled
     */
    public Stream setQuality(Stream.StreamQuality quality) {
        return setActiveStream(quality);
    }

    /**
     * Always returns the stream that is active after the call. A null or UNKNOWN quality, the
     * already active quality, or a quality absent from the list all leave the selection unchanged
     * and return the current stream.
     */
    private Stream setActiveStream(Stream.StreamQuality quality) {
        Stream qualityStream;

        if (quality == null) {
            Log.w(TAG, "Quality is not defined.");
            qualityStream = mActiveStream;
        } else if (quality == Stream.StreamQuality.UNKNOWN) {
            Log.w(TAG, "Cannot switch quality to unknown quality");
            qualityStream = mActiveStream;
        } else {
            final Stream.StreamQuality currentQuality = mActiveStream.getQuality();
            if (currentQuality != quality) {
                Stream matchingStream = null;
                // If several streams share the requested quality, the first one in list order is
                // chosen.
                for (Stream stream : mStreamList) {
                    if (stream.getQuality() == quality) {
                        matchingStream = stream;
                        break;
                    }
                }

                if (matchingStream == null) {
                    Log.w(TAG, "Request quality not found!");
                    qualityStream = mActiveStream;
                } else {
                    mActiveStream = matchingStream;

                    Log.i(TAG, "Quality selected to: " + quality + ", with stream: " + matchingStream);
                    qualityStream = mActiveStream;
                }
            } else {
                Log.w(TAG, "This quality already selected, skip...");
                qualityStream = mActiveStream;
            }
        }

        return qualityStream;
    }

}

/*
 * A playable catalog item, either standalone or an episode under a parent, whose streams arrive
 * from JSON as a map keyed by string.
 */
package com.calvezo.app.api.model.vod;

import com.calvezo.app.api.model.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Map;

public final class Movie extends ContentItem {

    @SerializedName("streams")
    private final Map<String, Stream> mStreams;

    @SerializedName("parent_id")
    private final int mParentId;

    @SerializedName("episode_number")
    private int mEpisodeNumber;


    public Movie(int id, String title, Collection<Genre> genres, int parentId, Map<String, Stream> streams) {
        super(id, title, genres);
        mParentId = parentId;
        mStreams = streams;
    }

    public int getParentId() {
        return mParentId;
    }

    public int getEpisodeNumber() {
        return mEpisodeNumber;
    }

    public boolean isEpisode() {
        // Both values must be positive: parent 12 with episode 0, or parent 0 with episode 3, is
        // not an episode.
        return mParentId > 0 && mEpisodeNumber > 0;
    }

    public Collection<Stream> getStreams() {
        // Returns the map's values, so the string keys are not exposed to callers.
        return mStreams.values();
    }

    @Override
    public String getContentType() {
        return ContentType.MOVIE;
    }

}

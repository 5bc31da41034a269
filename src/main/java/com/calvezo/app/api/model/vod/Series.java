/*
 * A catalog item that groups episodes, holding their count, an ordered list of episode values and
 * its series number, as Gson maps them.
 */
package com.calvezo.app.api.model.vod;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.LinkedList;

public final class Series extends ContentItem {

    @SerializedName("episodes_count")
    private int mEpisodesCount;
    @SerializedName("episodes")
    private LinkedList<Integer> mEpisodes;
    @SerializedName("series_number")
    private int mSeriesNumber;

    public Series(int id, String title, Collection<Genre> genres) {
        super(id, title, genres);
    }

    @Override
    public String getContentType() {
        return ContentType.SERIES;
    }

    public int getEpisodesCount() {
        return mEpisodesCount;
    }

    public LinkedList<Integer> getEpisodes() {
        return mEpisodes;
    }

    public int getSeriesNumber() {
        return mSeriesNumber;
    }

    public int getFirstEpisode() {
        LinkedList<Integer> episodes = getEpisodes();
        // Returns 0 when the episodes list is null or empty, and otherwise its head, so [7, 8, 9]
        // gives 7.
        return episodes != null && !episodes.isEmpty() ? episodes.getFirst() : 0;
    }

}

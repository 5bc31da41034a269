/*
 * Holds the fields shared by every catalog entry (id, title, description, genres, poster and slug)
 * as Gson maps them, with Movie and Series each supplying getContentType. Helpers turn the genres
 * into one display string and pick the best poster URL for previews.
 */
package com.calvezo.app.api.model.vod;

import com.google.common.base.Joiner;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ContentItem {

    @SerializedName("id")
    private final int mId;

    @SerializedName("title")
    private final String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("genres")
    private final Collection<Genre> mGenres;

    @SerializedName("poster")
    private Image mPoster;

    @SerializedName("slug")
    private String mSlug;

    public ContentItem(int id, String title, Collection<Genre> genres) {
        mId = id;
        mTitle = title;
        mGenres = genres;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Collection<Genre> getGenres() {
        return mGenres;
    }

    public String getGenresAsCommaString() {
        // Each genre is rendered through its toString and null entries are dropped, so genres A,
        // null, B give "A, B".
        return Joiner.on(", ").skipNulls().join(getGenres());
    }

    public Image getPoster() {
        return mPoster;
    }

    /**
     * Prefers the 220p thumbnail URL, falls back to the poster's own URL when that thumbnail is
     * missing, and returns null when there is no poster.
     */
    public String getPreviewLogoAsString() {
        String logo = null;
        if (mPoster != null) {
            Image thumb = mPoster.getThumb(Image.Type.THUMB_220P);
            if (thumb != null) {
                logo = thumb.getUrl();
            } else {
                logo = mPoster.getUrl();
            }
        }
        return logo;
    }

    public String getSlug() {
        return mSlug;
    }

    @Override
    public String toString() {
        return "ContentItem {id=" + mId + ", title='" + mTitle + '\'' + '}';
    }

    public abstract String getContentType();

    public static class List extends ArrayList<ContentItem> {}

    public static class ContentType {

        /**
         * String codes returned by getContentType: Movie gives "0" and Series gives "1".
         */
        public static final String MOVIE = "0";
        public static final String SERIES = "1";

    }
}

/*
 * Describes a poster image with its size, URL and kind, plus optional smaller variants keyed by
 * kind, as Gson reads them from JSON. ContentItem uses getThumb to prefer a thumbnail URL over the
 * full image.
 */
package com.calvezo.app.api.model.vod;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Image {

    @SerializedName("image_id")
    private final int mId;

    @SerializedName("width")
    private final int mWidth;

    @SerializedName("height")
    private final int mHeight;

    @SerializedName("url")
    private final String mUrl;

    @SerializedName("type")
    private final Type mType;

    @SerializedName("thumbs")
    private Map<Type, Image> mThumbs;

    public Image(int id, int width, int height, String url, Type type) {
        mId = id;
        mWidth = width;
        mHeight = height;
        mUrl = url;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public Type getType() {
        return mType;
    }

    public Map<Type, Image> getThumbs() {
        return mThumbs;
    }

    public Image getThumb(Type type) {
        // Null when there is no thumbs map, when the map is empty, or when it has no entry for the
        // requested type.
        return mThumbs != null && !mThumbs.isEmpty() ? mThumbs.get(type) : null;
    }

    @Override
    public String toString() {
        return mUrl;
    }

    public enum Type {
        @SerializedName("front") FRONT,
        @SerializedName("thumb_220p") THUMB_220P,
        @SerializedName("thumb_120p") THUMB_120P,
        /**
         * Has no JSON name mapping, unlike the other constants.
         */
        UNKNOWN
    }
}

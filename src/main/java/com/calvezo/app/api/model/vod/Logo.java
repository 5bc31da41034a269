/*
 * Describes a logo image with its size, URL and kind; Logo.List adds a lookup that picks one logo
 * by kind from a deserialized list.
 */
package com.calvezo.app.api.model.vod;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Logo {

    @SerializedName("width")
    private final int mWidth;

    @SerializedName("height")
    private final int mHeight;

    @SerializedName("url")
    private final String mUrl;

    @SerializedName("type")
    private final Type mType;

    public Logo(int width, int height, String url, Type type) {
        mWidth = width;
        mHeight = height;
        mUrl = url;
        mType = type;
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

    @Override
    public String toString() {
        return mUrl;
    }

    public static class List extends ArrayList<Logo> {
        /**
         * A linear scan that returns the first logo whose type matches. A list holding both LOGO
         * and LOGO_RETINA entries answers each kind separately, and a kind absent from the list
         * gives null.
         */
        public Logo findByType(Type type) {
            for(Logo logo: this) {
                if (logo.getType() == type) {
                    return logo;
                }
            }
            return null;
        }
    }

    public enum Type {
        @SerializedName("logo") LOGO,
        @SerializedName("logo-retina") LOGO_RETINA,
        UNKNOWN
    }
}

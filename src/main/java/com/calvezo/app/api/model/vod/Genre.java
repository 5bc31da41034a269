/*
 * Gson model of a genre; toString returns the name alone, so it is null when the JSON has no name.
 */
package com.calvezo.app.api.model.vod;

import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}

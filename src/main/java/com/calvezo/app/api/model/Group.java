package com.calvezo.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A named group of channels; channels name their group by its id.
 */
public class Group {

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}

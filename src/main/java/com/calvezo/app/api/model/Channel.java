/*
 * Gson model of a channel: id, name, the id of its group and its list of streams, each filled from
 * the JSON key named in its annotation and left at 0 or null when that key is absent.
 */
package com.calvezo.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("group")
    private int mGroupId;
    @SerializedName("streams")
    private List<Stream> mStreams;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public List<Stream> getStreams() {
        return mStreams;
    }
}

/*
 * Gson model of a recommended title, with each field filled from the JSON key in its annotation.
 * The id comes from "_id", and type is matched to a MediaType constant by name, becoming null when
 * the value matches none.
 */
package com.calvezo.mediainfo.model.recomendation;

import com.calvezo.mediainfo.model.media.MediaType;
import com.google.gson.annotations.SerializedName;

/**
 * A recommended title, with the fields of MediaInfoDictionary.RecommendedMediaTable.
 */
public class RecommendedMediaInfo {

    @SerializedName("_id")
    private String mId;
    @SerializedName("type")
    private MediaType mType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("app_resource_uri")
    private String mAppResourceUri;
    @SerializedName("web_resource_uri")
    private String mWebResourceUri;

    public String getId() {
        return mId;
    }

    public MediaType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }
}

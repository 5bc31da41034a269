/*
 * A generic envelope for API replies: get() returns the payload found under "response", alongside
 * the numeric "code" and the text "reason" that describe the result.
 */
package com.calvezo.app.api.model.vod;

import com.google.gson.annotations.SerializedName;

public class Response<T> {
    @SerializedName("response")
    private final T mEntity;
    @SerializedName("code")
    private final int mStatusCode;
    @SerializedName("reason")
    private final String mStatusReason;

    public Response(T entity, int statusCode, String statusReason) {
        mEntity = entity;
        mStatusCode = statusCode;
        mStatusReason = statusReason;
    }

    public T get() {
        return mEntity;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusReason() {
        return mStatusReason;
    }

}

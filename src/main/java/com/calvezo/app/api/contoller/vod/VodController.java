package com.calvezo.app.api.contoller.vod;

import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.app.api.model.vod.Response;

import retrofit.http.GET;

/**
 * The VOD part of the API, relative to the session's VOD URL.
 */
public interface VodController {

    @GET("/catalogue")
    Response<ContentItem.List> getCatalogue();
}

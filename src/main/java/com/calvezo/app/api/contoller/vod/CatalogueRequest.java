/*
 * Loads the VOD catalogue through the VodController service as a cached request; every instance
 * uses the one key "catalogue", so all of them share a single cache entry.
 */
package com.calvezo.app.api.contoller.vod;

import com.calvezo.app.api.model.vod.Response;

/**
 * The VOD catalogue: movies and series in the response envelope.
 */
@SuppressWarnings("rawtypes")
public class CatalogueRequest extends CachedRetrofitSpiceRequest<Response, VodController> {

    public CatalogueRequest() {
        super(Response.class, VodController.class);
    }

    @Override
    public Response loadRetrofitData() throws Exception {
        return getService().getCatalogue();
    }

    @Override
    protected String createCacheKey() {
        return "catalogue";
    }
}

/*
 * Fetches recommended media through a Retrofit REST proxy built once in the constructor, using
 * Gson from GsonFactoryImpl. Each call comes in a blocking form and a callback form. The blocking
 * forms log and swallow any exception and return null, while the callback forms hand the request
 * straight to the proxy.
 */
package com.calvezo.app.api.recommendation;

import com.calvezo.app.api.util.GsonFactoryImpl;
import com.calvezo.mediainfo.model.media.MediaType;
import com.calvezo.mediainfo.model.recomendation.RecommendedMediaInfo;
import com.calvezo.util.Log;
import com.google.gson.Gson;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RecommendationsService implements IRecommendationsService {

    private static final String TAG = RecommendationsService.class.getName();
    private final IRecommendationsService mRestService;

    public RecommendationsService() {
        mRestService = getRestService();
    }

    @Override
    public List<RecommendedMediaInfo> getRecommendedMedia() {
        List<RecommendedMediaInfo> response = null;
        try {
            response = mRestService.getRecommendedMedia();
        } catch(Exception ex) {
            Log.e(TAG, ex.toString());
        }

        return response;
    }

    @Override
    public void getRecommendedMedia(Callback<List<RecommendedMediaInfo>> callback) {
        // Errors reach the callback's failure method instead of being caught here.
        mRestService.getRecommendedMedia(callback);
    }

    @Override
    public List<RecommendedMediaInfo> getRecommendedMediaSpecific(MediaType type, String id) {
        List<RecommendedMediaInfo> response = null;
        try {
            response = mRestService.getRecommendedMediaSpecific(type, id);
        } catch(Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return response;
    }

    @Override
    public void getRecommendedMediaSpecific(MediaType type, String id, Callback<List<RecommendedMediaInfo>> callback) {
        mRestService.getRecommendedMediaSpecific(type, id, callback);
    }

    private IRecommendationsService getRestService() {
        // Uses GsonFactoryImpl, so conversion follows whatever Gson configuration that factory
        // builds.
        Gson gson = new GsonFactoryImpl().create();
        return new RestAdapter.Builder()
                .setEndpoint("http://www.mediaservice.example/api")
                .setConverter(new GsonConverter(gson))
                .build()
                .create(IRecommendationsService.class);
    }
}

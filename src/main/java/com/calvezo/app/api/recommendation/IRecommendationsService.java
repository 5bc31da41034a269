/*
 * Retrofit interface for recommendations, with each endpoint in a blocking form that returns the
 * list and an asynchronous form that hands it to a Callback. The specific endpoints fill the path
 * from the arguments as strings, so MOVIE and "abc" request "/recommendations/MOVIE/abc".
 */
package com.calvezo.app.api.recommendation;

import com.calvezo.mediainfo.model.media.MediaType;
import com.calvezo.mediainfo.model.recomendation.RecommendedMediaInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface IRecommendationsService {

    @GET("/recommendations")
    List<RecommendedMediaInfo> getRecommendedMedia();

    @GET("/recommendations")
    void getRecommendedMedia(Callback<List<RecommendedMediaInfo>> callback);

    @GET("/recommendations/{type}/{id}")
    List<RecommendedMediaInfo> getRecommendedMediaSpecific(@Path("type") MediaType type, @Path("id") String id);

    @GET("/recommendations/{type}/{id}")
    void getRecommendedMediaSpecific(@Path("type") MediaType type, @Path("id") String id,
                                     Callback<List<RecommendedMediaInfo>> callback);
}

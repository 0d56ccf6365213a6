/*
 * Declares the asynchronous video query: a GET to /query/ with name_app and lang parameters, which
 * returns a VideoResponse through the callback.
 */
package solvotec.freemusicplayer.restclient;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import solvotec.freemusicplayer.datamodel.VideoResponse;

public interface RequestInterface {

    @GET("/query/")
    void getVideos(@Query("name_app") String nameApp,
                   @Query("lang") String lang,
                   Callback<VideoResponse> callback);

}

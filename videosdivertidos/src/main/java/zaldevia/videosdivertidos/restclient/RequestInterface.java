/*
 * Declares the Retrofit GET call to /query/ that fetches videos for an app name and language,
 * delivering a VideoResponse asynchronously to the callback.
 */
package zaldevia.videosdivertidos.restclient;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import zaldevia.videosdivertidos.datamodel.VideoResponse;

public interface RequestInterface {
    @GET("/query/")
    void getVideos(@Query("name_app") String nameApp, @Query("lang") String lang, Callback<VideoResponse> cb);
}

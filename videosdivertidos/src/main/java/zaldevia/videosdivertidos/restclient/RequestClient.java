/*
 * Builds one Retrofit RequestInterface client the first time it is asked for and returns that same
 * client afterwards. The endpoint comes from the "api.url" system property, or from the built-in
 * URL when that property is not set.
 */
package zaldevia.videosdivertidos.restclient;

import retrofit.RestAdapter;

public class RequestClient {

    private static final String API_URL = "https://videoapi.example/api";
    private static RequestInterface sApiClient;


    public static RequestInterface getApiService() {
        if (sApiClient == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("api.url", API_URL))
                    .build();
            sApiClient = restAdapter.create(RequestInterface.class);
        }
        return sApiClient;
    }
}

/*
 * Lazily builds a single Retrofit client for RequestInterface and caches it in a static field. The
 * endpoint comes from the system property api.url, or API_URL when that property is unset.
 */
package solvotec.freemusicplayer.restclient;

import retrofit.RestAdapter;

public class RequestClient {

    private static final String API_URL = "https://backend.example/api";
    private static RequestInterface sApiClient;

    public static RequestInterface getApiService() {

        // Only the first call builds the adapter; later calls return the cached client.
        if (sApiClient == null) {

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("api.url", API_URL))
                    .build();

            sApiClient = restAdapter.create(RequestInterface.class);
        }

        return sApiClient;
    }
}

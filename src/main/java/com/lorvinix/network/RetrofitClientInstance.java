package com.lorvinix.network;

import retrofit2.Retrofit;

/**
 * The one Retrofit instance of the app. Calls pass full URLs, so the base URL is only the API
 * host.
 */
public class RetrofitClientInstance {

    private static final String BASE_URL = "https://api.recipevideo.example/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .build();
        }
        return retrofit;
    }
}

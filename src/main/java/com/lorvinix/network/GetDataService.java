/*
 * Declares one Retrofit call that fetches the index feed's RootObject from any full URL.
 */
package com.lorvinix.network;

import com.lorvinix.model.RootObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit calls of the API.
 */
public interface GetDataService {

    @GET
    Call<RootObject> getRootObject(@Url String url);
}

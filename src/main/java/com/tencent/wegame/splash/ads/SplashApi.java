/*
 * Retrofit interface that posts RequestParams as a JSON body and returns the parsed splash
 * response.
 */
package com.tencent.wegame.splash.ads;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface SplashApi {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("SplashAdvertising/getFile")
    Call<SplashInfoResponse> fetchSplash(@Body RequestParams body);
}

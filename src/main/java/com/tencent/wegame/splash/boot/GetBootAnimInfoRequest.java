/*
 * Retrofit interface for the boot animation query. It POSTs the params as JSON to
 * BootAnimation/getFile, relative to the base URL of the route that BootAnimManager resolves.
 */
package com.tencent.wegame.splash.boot;

import android.support.annotation.Keep;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
interface GetBootAnimInfoRequest {

    @POST("BootAnimation/getFile")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<BootAnimInfoResponse> queryBootAnimInfo(@Body BootAnimRequestParams params);
}

/*
 * Retrofit interface that posts an AdsReqParams body as JSON to Ads/show and parses the reply into
 * HomeAdsInfoResponse.
 */
package com.tencent.wegame.main.ads;

import android.support.annotation.Keep;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface HomeAdsRequest {

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("Ads/show")
    Call<HomeAdsInfoResponse> queryAdsInfo(@Body AdsReqParams params);
}

/*
 * Retrofit interface that posts an OptAdsRequest as JSON to Ads/popup, relative to the route that
 * OptAdsController resolves.
 */
package com.tencent.wegame.main.ads

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OptAdsService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("Ads/popup")
    fun fetchPopup(@Body request: OptAdsRequest): Call<OptAdsResponse>
}

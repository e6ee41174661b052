/*
 * Retrofit interface whose query fetches the store portal with a GET and parses the reply into
 * StorePortalWrap.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET

@Keep
interface GetStorePortalService {

    @GET("StorePortal/getPortalUrl")
    fun query(): Call<StorePortalWrap>
}

/*
 * Retrofit call that posts a scanned code as JSON and returns its decoded type and content.
 */
package com.tencent.wegame.barcode

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface QrcodeApi {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_user_info/qrcode_to_original")
    fun qrcodeToOriginal(@Body param: QrcodetoOriginalParam): Call<QrcodetoOriginalResult>
}

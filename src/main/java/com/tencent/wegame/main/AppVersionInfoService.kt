package com.tencent.wegame.main

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Asks the APP_VERSIONCHECK endpoint for the newest app version.
 */
@Keep
interface AppVersionInfoService {
    @GET("tgp_app/get_app_version")
    fun query(@Query("version") version: String, @Query("user_id") userId: String, @Query("system") system: String, @Query("token") token: String): Call<ResponseAppVersionInfo>
}

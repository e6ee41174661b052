/*
 * Retrofit service whose query GETs the common config file from the base URL as a raw body.
 */
package com.tencent.wegame.settings;

import android.support.annotation.Keep;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

@Keep
interface APPCommonConfigInfoService {

    @GET("wegame_app_common_config.js")
    Call<ResponseBody> query();

}

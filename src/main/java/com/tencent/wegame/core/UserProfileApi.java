/*
 * Retrofit declaration of two JSON POST calls, relative to the client's base URL: one fetches a
 * user profile and one saves base profile fields. Each returns a Call that the caller still has to
 * run.
 */
package com.tencent.wegame.core;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface UserProfileApi {


    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("mwg_user_info/bt_get_user_info")
    Call<UserProfileData> getUserProfile(@Body ProfileRequestData data);

    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("mwg_user_info/set_base_info")
    Call<UserProfileModifyResponse> modifyUserProfile(@Body UserProfileModifyRequest request);

}

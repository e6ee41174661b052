/*
 * Retrofit interface that posts a LOLCareerInfoParam as a JSON body; LolCareerInfoFragment builds
 * and executes it.
 */
package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface LolCareerService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_game_career_info")
    Call<DataWrap<LOLCareerInfo>> fetchCareerInfo
            (@Body LOLCareerInfoParam param);

}

/*
 * Retrofit interface that POSTs a LOLBattleDetailParam as JSON to the battle-detail endpoint and
 * returns a Call yielding a DataWrap around GetBattleDetailBattleInfo.
 */
package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface BattleDetailApi {

    @POST("wegameapp_lsvr/get_battle_detail")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<DataWrap<GetBattleDetailBattleInfo>> fetchBattleDetail(@Body LOLBattleDetailParam param);
}

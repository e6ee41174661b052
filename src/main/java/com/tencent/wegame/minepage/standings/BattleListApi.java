/*
 * Retrofit interface that POSTs a LOLBattleListParam as JSON and returns one page of
 * BattleBriefInfo items inside a DataWrap envelope.
 */
package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface BattleListApi {

    @POST("wegameapp_lsvr/get_player_battle_list")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<DataWrap<List<BattleBriefInfo>>> fetchBattleList(@Body LOLBattleListParam param);
}

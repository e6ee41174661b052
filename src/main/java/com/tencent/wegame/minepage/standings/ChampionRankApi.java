/*
 * A Retrofit endpoint that posts a ChampionRankParam as a JSON body and returns the often-used
 * champion list wrapped in DataWrap.
 */
package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

interface ChampionRankApi {
    @retrofit2.http.Headers("Content-Type: application/json; charset=utf-8")
    @retrofit2.http.POST("wegameapp_lsvr/get_often_used_champion")
    retrofit2.Call<DataWrap<List<ChampionRankInfo>>> fetchOftenUsedChampions(@retrofit2.http.Body ChampionRankParam param);
}

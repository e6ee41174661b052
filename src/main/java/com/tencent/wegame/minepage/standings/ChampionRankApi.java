package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

/**
 * Request that returns the often-used champions for the area given in the parameter.
 */
interface ChampionRankApi {
    @o.q.j_2("Content-Type: application/json; charset=utf-8")
    @o.q.n_2("wegameapp_lsvr/get_often_used_champion")
    o.b_2<DataWrap<List<ChampionRankInfo>>> fetchOftenUsedChampions(@o.q.a_2 ChampionRankParam param);
}

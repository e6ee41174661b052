package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import o.b_2;
import o.q.a_2;
import o.q.j_2;
import o.q.n_2;

/**
 * POST endpoint returning career info wrapped in DataWrap.
 */
interface LolCareerService {
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/get_game_career_info")
    b_2<DataWrap<LOLCareerInfo>> fetchCareerInfo
            (@a_2 LOLCareerInfoParam param);

}

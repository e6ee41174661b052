package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

import o.b_2;
import o.q.a_2;
import o.q.j_2;
import o.q.n_2;

/**
 * POST endpoint returning the recent-role list wrapped in DataWrap.
 */
interface LolRecentlyRoleService {
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/get_role_list")
    b_2<DataWrap<List<LOLRecentlyRoleInfo>>> fetchRoleList
            (@a_2 LOLRecentlyRoleParam param);

}

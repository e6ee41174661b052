package com.tencent.wegame.gamepage.dnf;

import com.tencent.wegame.core.DataWrap;

import o.q.s;

interface DNFCareerService {

    /**
     * Each parameter fills a query field of the same name on the fighting_capacity_get endpoint.
     */
    @o.q.f_2("fighting_capacity_get")
    o.b_2<DataWrap<DNFCareerInfo>> fetchCareerInfo(@s("ZoneId") int ZoneId,
                                                   @s("RoleId") int RoleId,
                                                   @s("NickName") String NickName,
                                                   @s("Career") int Career);
}

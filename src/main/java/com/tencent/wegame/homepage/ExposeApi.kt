package com.tencent.wegame.homepage

import com.tencent.wegame.core.DataWrap
import o.b_2
import o.q.f_2
import o.q.s

interface ExposeApi {
    @f_2("wegame_feeds/inform_op")
    fun informExpose(@s("p") param: String): b_2<DataWrap<ExposeResponse>>
}

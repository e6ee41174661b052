package com.tencent.wegame.homepage

import com.tencent.wegame.core.DataWrap
import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as s

interface ExposeApi {
    @f_2("wegame_feeds/inform_op")
    fun informExpose(@s("p") param: String): b_2<DataWrap<ExposeResponse>>
}

package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface QueryCollectCountProtocol {

    /**
     * Posts the request as JSON and returns the favorite total for it.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("proxy/index/feeds_list_svr/get_favorite_total")
    fun query(@a_2 req: GetFavoriteTotalReq): b_2<GetFavoriteTotalRsp>
}

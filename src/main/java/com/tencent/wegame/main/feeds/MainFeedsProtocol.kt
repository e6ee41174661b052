package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface MainFeedsProtocol {

    /**
     * The request object is sent as the JSON body and the reply is read as FeedsListRsp.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("proxy/index/feeds_list_svr/get_feeds_list")
    fun queryFeedsList(@a_2 req: FeedsListReq): b_2<FeedsListRsp>

    companion object
}

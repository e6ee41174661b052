package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface TopFeedsProtocol {
    /**
     * The body is posted as JSON, so the request object must serialize to JSON.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("proxy/index/feeds_list_svr/get_top_pos_feeds")
    fun queryTopFeedsList(@a_2 req: FeedsListReq): b_2<FeedsListRsp>

    /**
     * Empty companion lets extension members be attached to the protocol type.
     */
    companion object
}

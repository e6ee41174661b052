/*
 * Retrofit service that posts a GetGameTopicTabListReq as a JSON body to the topic head path and
 * returns an unexecuted Call for GetGameTopicTabListRsp.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetGameTopicTabListProtocol {
    @POST("proxy/index/feeds_list_svr/get_topic_head")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun get(@Body req: GetGameTopicTabListReq): Call<GetGameTopicTabListRsp>
}

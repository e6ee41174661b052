/*
 * Loads the live push list for a DSList page. load builds a getList request against the chat-room
 * auth endpoint and hands it to CallExecutor with a LivePushListCallback. The callback converts
 * the response into a LoadResult and returns it through the DataLoader callback. A successful load
 * is a single page, since hasMore is set to false.
 */
package com.tencent.wegame.livestream.chatroom

import app.adapter.core.ExtraSource
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.protocol.GetLivePushListParam
import com.tencent.wegame.livestream.protocol.GetLivePushListProtocol
import com.tencent.wegame.livestream.protocol.LivePushListResult
import retrofit2.Call
import retrofit2.Response

class LivePushListLoader : DataLoader {
    override fun load(ctx: ExtraSource, refresh: Boolean, isFirstTime: Boolean, param: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val opt = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH)
                .create(GetLivePushListProtocol::class.java)
                .getList(GetLivePushListParam())

        CallExecutor.execute(opt, LivePushListCallback(callback))
    }

    class LivePushListCallback(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>) : ResponseCallback<LivePushListResult> {
        /**
         * A transport failure reports code -1 with the default error message and no result.
         */
        override fun onFailure(call: Call<LivePushListResult>, t: Throwable) {
            callback.onResult(-1, ChatRoomVideoHelper.defaultErrorMessage(), null)
        }

        override fun onSuccess(call: Call<LivePushListResult>, response: Response<LivePushListResult>?) {
            val result = response?.body()

            if (result != null) {
                // The server's result code is passed through unchanged, and the no-data string is
                // used as the message whatever that code is.
                val cgiState = result.result
                val msg = ResourceUtils.getString(LiveStreamStringIds.no_data_info)
                val loadResult = DataLoader.LoadResult().apply {
                    items = result.live_info_list
                    hasMore = false
                }

                callback.onResult(cgiState, msg, loadResult)

                return
            }

            // A null response or null body is reported like a failure, with -1 and the default
            // error message.
            callback.onResult(-1, ChatRoomVideoHelper.defaultErrorMessage(), null)
        }
    }
}

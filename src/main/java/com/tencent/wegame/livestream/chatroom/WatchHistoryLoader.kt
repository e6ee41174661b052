/*
 * Pages the user's live watch history for a DataLoader-driven list. Each load sends the paging
 * offset through GetLiveWatchHistoryProtocol on the PROFILE route and runs the call with
 * CallExecutor. The nested callback maps the response into a LoadResult: items, a hasMore flag and
 * the next page key. That key comes back as the key argument on the next non-refresh load.
 */
package com.tencent.wegame.livestream.chatroom

import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.protocol.GetLiveWatchHistoryParam
import com.tencent.wegame.livestream.protocol.GetLiveWatchHistoryProtocol
import com.tencent.wegame.livestream.protocol.LiveWatchHistoryResult
import app.adapter.core.ExtraSource
import retrofit2.Call
import retrofit2.Response

/**
 * 观看直播历史
 */
class WatchHistoryLoader : DataLoader {

    override fun load(ctx: ExtraSource, refresh: Boolean, loadMore: Boolean, key: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        // A refresh always restarts at offset 0; otherwise the key must be a Long page key from an
        // earlier result, since any other value fails the cast.
        val offset = if (refresh) {
            0L
        } else {
            key as Long
        }
        val historyProtocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(GetLiveWatchHistoryProtocol::class.java)

        val param = GetLiveWatchHistoryParam()
        param.offset = offset

        val apiCall = historyProtocol.getList(param)
        CallExecutor.execute(apiCall, WatchHistoryCallback(callback))
    }


    companion object {
        private class WatchHistoryCallback(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>) : ResponseCallback<LiveWatchHistoryResult> {
            override fun onFailure(call: Call<LiveWatchHistoryResult>?, t: Throwable?) {
                // Transport failures report code -1 with the shared default message and no result.
                callback.onResult(-1, ChatRoomVideoHelper.defaultErrorMessage(), null)
            }

            override fun onSuccess(call: Call<LiveWatchHistoryResult>?, response: Response<LiveWatchHistoryResult>?) {
                val value = response?.body()

                if (value != null) {
                    val result = value.result
                    // The same message resource is passed whatever the result code is; the caller
                    // decides from the code whether to show it.
                    val errorMsg = ResourceUtils.getString(LiveStreamStringIds.watch_history_list_activity_1)
                    val loadResult = DataLoader.LoadResult()
                    loadResult.items = value.watch_list
                    // More pages are assumed unless finish is exactly 1. For example, finish 0
                    // gives hasMore true, and finish 1 gives false.
                    loadResult.hasMore = value.finish != 1

                    // A null list stops paging and leaves pageKey unset; a non-null list, even an
                    // empty one, advances to next_offset.
                    if (value.watch_list != null) {
                        loadResult.pageKey = value.next_offset
                    } else {
                        loadResult.hasMore = false
                    }
                    callback.onResult(result, errorMsg, loadResult)
                } else {
                    // A missing body is treated the same as a transport failure.
                    callback.onResult(-1, ChatRoomVideoHelper.defaultErrorMessage(), null)
                }


            }

        }
    }
}

/*
 * Loads pages of a user's short video feed for a game. Each load reads its parameters from the
 * list context extras and fills a UgcVideoFeedRequest. It then posts the request on the PROFILE
 * route, and the presenter's feed adapter turns the response into list items. Paging is chained
 * through pageKey: a refresh sends an empty start index, and each result's next_index becomes the
 * start of the next page. The needfetch extra can skip the network entirely and return an empty
 * success.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.log2.Logger
import app.adapter.core.ExtraSource
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.listkit.core.ContextKeys as ExtraKeys
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.models.VideoFeedForm
import com.tencent.wegame.videoplayer.core.DeviceUtils
import retrofit2.Call
import retrofit2.Response

class ShortVideoFeedLoader: DataLoader {

    companion object {
        const val PARAM_NEED_FETCH = "needfetch"
        const val PARAM_VID = "vid"
        const val PARAM_VIDEOURL = "videourl"
        const val PARAM_USER_ID = "user_id"
        const val PARAM_GAME_ID = "game_id"
    }

    /**
     * Overwritten on every load from the PARAM_NEED_FETCH extra. A value of 1 means query the
     * server; any other value gives an empty result.
     */
    private var needFetch: Int = 1

    override fun load(
        ctx: ExtraSource,
        refresh: Boolean,
        withCache: Boolean,
        pageKey: Any?,
        callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) {
        // Each extra must be present with the cast type, or the cast throws before any request is
        // sent. Only "iid" may be null.
        val presenter = ctx.getExtra2<Any?>(ExtraKeys.presenter) as OwnerMomentListPresenter
        val videoFeedRequest = UgcVideoFeedRequest()

        needFetch = ctx.getExtra2<Any?>(PARAM_NEED_FETCH) as Int
        val vid = ctx.getExtra2<Any?>(PARAM_VID) as String
        val vurl = ctx.getExtra2<Any?>(PARAM_VIDEOURL) as String
        // Ids accept any Number type, so an Int 5 becomes 5L.
        val tgPid = (ctx.getExtra2<Any?>(PARAM_USER_ID) as Number).toLong()
        val gameId = (ctx.getExtra2<Any?>(PARAM_GAME_ID) as Number).toLong()
        val iid = (ctx.getExtra2<Any?>("iid") as String?)

        videoFeedRequest.tgpid = tgPid
        videoFeedRequest.game_id = gameId
        videoFeedRequest.iid = iid
        // A refresh starts from an empty index. Later pages resume from the pageKey that the
        // previous result set from next_index.
        videoFeedRequest.start_index = if (refresh) "" else  pageKey.toString()
        videoFeedRequest.size = 10

        // The check runs after the request is built, but nothing is sent when needFetch is not 1.
        // The list then gets code 0 with an empty LoadResult.
        if (needFetch != 1) {
            callback.onResult(0, "", DataLoader.LoadResult())
            return
        }

        Logger.debug("jordan", "videoFeedRequest:" + videoFeedRequest.toString())

        val seq = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(UgcVideoFeedService::class.java)
            .postReq(videoFeedRequest)

        // CallExecutor runs the call and reports back through the callback below, either as a
        // parsed body or as a failure.
        CallExecutor.getInstance().execute(seq, object : ResponseCallback<VideoFeedForm> {

            override fun onSuccess(call: Call<VideoFeedForm>?, response: Response<VideoFeedForm>?) {

                val videoFeedForm = response?.body()
                // A missing body or a missing time_list counts as an error, just like a transport
                // failure.
                if (videoFeedForm != null && videoFeedForm.time_list != null) {

                    val loadResult = DataLoader.LoadResult()
                    // tran_list is optional and falls back to an empty list. Both lists go through
                    // the presenter's adapter to build items.
                    loadResult.items = presenter.feedAdapter.convertFeeds(videoFeedForm.time_list!!, videoFeedForm.tran_list ?: emptyList())
                    // is_end true marks the last page, so hasMore becomes false and paging stops.
                    loadResult.hasMore = !videoFeedForm.is_end
                    loadResult.pageKey = videoFeedForm.next_index
                    Logger.debug("jordan", "videoFeedRequest hasNext:" + loadResult.hasMore)
                    // Every produced item is tagged "ShortVideo" in the result's messages map,
                    // keyed by the item itself.
                    loadResult.items.forEach {
                        loadResult.messages[it] = "ShortVideo"
                    }
                    callback.onResult(0, "", loadResult)

                } else {
                    // The error text depends on connectivity: a protocol message when the network
                    // is up, otherwise a no-network message. No result is passed.
                    callback.onResult(-1, if (DeviceUtils.isNetworkAvailable(AppContextHolder.getContext())) ResGet.getString(R.string.ugc_video_list_protocol) else ResGet.getString(R.string.no_net_work_2), null)
                }
            }

            override fun onFailure(call: Call<VideoFeedForm>?, t: Throwable?) {
                // A transport failure uses a separate protocol message, with the same no-network
                // fallback.
                callback.onResult(-1, if (DeviceUtils.isNetworkAvailable(AppContextHolder.getContext())) ResGet.getString(R.string.ugc_video_list_protocol_1) else ResGet.getString(R.string.no_net_work_2), null)
            }
        })
    }
}

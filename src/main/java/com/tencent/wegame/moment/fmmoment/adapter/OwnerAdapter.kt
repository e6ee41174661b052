/*
 * Wraps one RecyclerView and lazily builds an OwnerMomentListPresenter on the first bind. It loads
 * a single page of an owner's feeds into the list's DataLoader callback. It also acts as the
 * presenter's event listener, because it passes itself in as this.
 */
package com.tencent.wegame.moment.fmmoment.adapter

import android.support.v7.widget.RecyclerView
import cache.http.ResultCallback
import app.adapter.data.ObjectAdapter
import app.adapter.core.ExtraSource
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.fmmoment.EventListener2
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.OwnerMomentProvider
import com.tencent.wegame.moment.fmmoment.helper.CommentDialogLauncher
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.models.FeedData
import com.tencent.wegame.service.business.ExtraParams
import retrofit2.Call

class OwnerAdapter(private val recyclerView: RecyclerView) : EventListener2, MomentAdapterOps {

    /**
     * Set only by bindAdapter. Reading it earlier, for example in a load callback, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var momentContext: OwnerMomentListPresenter

    override fun bindAdapter(adapter: ObjectAdapter, params: Map<String, Any>) {
        // The key is required: a missing or non-Long value throws here, before any setup is done.
        val ownerId: Long = params["ownerId"] as Long

        // The presenter is created once per OwnerAdapter. Later binds only store the new ownerId
        // on the adapter they are given.
        if (!::momentContext.isInitialized) {
            momentContext = OwnerMomentListPresenter(recyclerView, adapter, this)
            momentContext.mode = OwnerMomentListPresenter.defaultFlag
            // FeedTopView reads this extra to find the presenter.
            adapter.putExtra(ContextKeys.CTX_KEY, momentContext)
            adapter.putExtra("ownerId", ownerId)
        } else {
            adapter.putExtra("ownerId", ownerId)
        }
    }


    override fun pause() {
    }

    override fun resume() {
    }

    override fun release() {
        // A release before any bind does nothing.
        if (::momentContext.isInitialized) {
            momentContext.release()
        }
    }

    override fun loadFeeds(ctx: ExtraSource, refresh: Boolean, loadMore: Boolean, extra: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {

        // User and guest ids are read as string extras from ctx and parsed to Long. The third
        // argument is always 0L here.
        OwnerMomentProvider.fetchOwnerFeed(ctx.getExtra2<String>("mUserId").parseLong(),
                ctx.getExtra2<String>("mGuestId").parseLong(), 0L, object : ResultCallback<FeedData> {
            override fun onSuccess(call: Call<FeedData>, response: FeedData) {
                // Result codes 0 and 1 count as success. Any other code is reported as a
                // successful empty load with code 0; for example, result 2 gives an empty list and
                // no error.
                if (response.result != 0 && response.result != 1) {
                    callback.onResult(0, "", DataLoader.LoadResult())
                    MomentLog.LOG.info("OwnerAdapter empty, code = ${response.result}")
                    return
                }

                // Merges the response's time_list and tran_list into FeedBean items through the
                // presenter's feed adapter.
                val feedBeans = momentContext.feedAdapter.convertFeeds(response.time_list, response.tran_list)

                // The LinkedHashMap keeps the feed order and tags each bean with the same scene
                // string.
                val messages = LinkedHashMap<Any, String>()
                feedBeans.forEach { messages.put(it, "MomentBeanScene") }

                callback.onResult(0, "", DataLoader.LoadResult().apply {
                    items = feedBeans
                    this.messages = messages
                    // No further page is ever requested, even though pageKey is still copied from
                    // response.next.
                    hasMore = false
                    pageKey = response.next
                })
            }

            override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
                // Passes the network code and message through with an empty result.
                callback.onResult(code, msg, DataLoader.LoadResult())
                MomentLog.LOG.info("OwnerAdapter failed, code = $code, msg = $msg")
            }

        })
    }

    override fun setParams(params: Map<String, Any>) {
    }

    override fun setParamsWithCallback(params: Map<String, Any>, extraParamsCallback: ExtraParams) {
    }

    override fun onEvent(event: String, data: Any?) {
        // "MomentRefreshMomentEx" is republished as "MomentFeedDelete", which
        // MomentEventListener.onFeedDelete handles. A comment click expects a map holding
        // "feedBean" and uses "0" when the owner has no uid. "FeedBindView" is ignored.
        when (event) {
            "MomentRefreshMomentEx" -> {
                TopicBus.getInstance().publish("MomentFeedDelete", data)
            }
            "MomentCommentClickEvent" -> {
                val item = (data as Map<String, Any>)["feedBean"] as FeedBean
                CommentDialogLauncher.openCommentDialog(recyclerView.context,
                        item.iid, item.game_id, item.owner_info?.uid ?: "0",
                        item.comm_num, item.hot_comm_num
                )
            }
            "FeedBindView" -> {
            }
        }
    }

}

/*
 * Shows one game's moment feed as a list. configureBuilder plugs in GameFeedLoader and the
 * empty-state item. initView sets the controller mode from the "feedOrder" extra and creates the
 * background scroll listener. setFeedOrder switches the sort order by writing the new order into
 * context data, asking for a centered reload, scrolling to the top and reporting. The fragment
 * registers on TopicBus in onCreate and unregisters in onDestroyView; in between it ends
 * pull-to-refresh when "PublishMomentSuccess" arrives.
 */
package com.tencent.wegame.moment.fmmoment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.data.ObjectAdapter
import org.jetbrains.anko.bundleOf
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.background.BackgroundScrollListener
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.views.EmptyStateItem

class GameMomentFragment : BaseMomentFragment(), EventListener2, MomentMainFragment.TabRefreshListener {

    /**
     * Null until initView runs, so earlier scroll and visibility calls skip it through the safe
     * call.
     */
    private var background: BackgroundScrollListener? =
        null

    companion object {
        /** Whether a feed request of GameFeedLoader is in flight. */
        var loadingFeed = false
            private set

        /**
         * loadingFeed has a private setter, so callers outside the companion change it only
         * through this method.
         */
        fun setLoading(loading: Boolean) {
            loadingFeed = loading
        }

        fun onVisibilityChanged(visibility: Boolean) {
        }

        fun forwardVisibility(visibility: Boolean) {
            onVisibilityChanged(visibility)
        }

        /**
         * Maps a sort code to a presenter flag, and any unknown code falls back to the general
         * flag; for example, ELITE.code gives eliteFlag and an unmatched value gives generalFlag.
         */
        fun getFeedTitle(type: Int): Int {
            if (type == FeedSortType.GENERAL.code) {
                return OwnerMomentListPresenter.generalFlag
            } else if (type == FeedSortType.TIME.code) {
                return OwnerMomentListPresenter.timeFlag
            } else if (type == FeedSortType.ELITE.code) {
                return OwnerMomentListPresenter.eliteFlag
            }
            return OwnerMomentListPresenter.generalFlag
        }

        /**
         * GENERAL and TIME send the same event id and ELITE sends another; any other code reports
         * nothing.
         */
        fun reportFeedOrder(type: Int, gameId: String) {
            if (type == FeedSortType.GENERAL.code) {
                //总榜
                ExposeReporter.traceEvent("02002024", gameId)
            } else if (type == FeedSortType.TIME.code) {
                // 最新
                ExposeReporter.traceEvent("02002024", gameId)
            } else if (type == FeedSortType.ELITE.code) {
                //精华
                ExposeReporter.traceEvent("02002023", gameId)
            }
        }
    }

    override fun onTabReselected() {
        refreshList()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            background?.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * The scroll listener is attached only after the base setup has built refreshableRecycler.
     */
    override fun initRecycler() {
        super.initRecycler()
        refreshableRecycler.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun createAdapter(): ObjectAdapter {
        return TimedRecyclerAdapter(context!!)
    }

    /**
     * Seeds the "feedOrder" entry with the general sort code.
     */
    override fun computeVisibleHeight(): Bundle? {
        return bundleOf("feedOrder" to FeedSortType.GENERAL.code)
    }

    /**
     * Does nothing once the fragment is destroyed or before the adapter exists.
     */
    fun setFeedOrder(feedOrder: Int) {
        if (!alreadyDestroyed()) {
            if (adapter == null) {
                return
            }

            val feedOrderInt: Int? = getExtra2<Any?>("feedOrder") as Int?
            if (feedOrderInt != null) {
                // Choosing the order already shown skips the reload; a missing stored order lets
                // the switch go ahead.
                if (feedOrderInt == feedOrder) return
            }

            // The new order goes into context data before the centered-loading refresh event is
            // dispatched.
            dispatchEvent("_evt_set_context_data", mapOf("feedOrder" to feedOrder))
            dispatchEvent("_evt_center_loading_to_refresh", null)
            //将列表滚到顶部
            if (null != refreshableRecycler && null != refreshableRecycler.recyclerView) {
                refreshableRecycler.recyclerView.scrollToPosition(0)
            }

            // The "feedOrder" extra is cast to Int, so it must be present and an Int here.
            reportFeedOrder((getExtra2<Any?>("feedOrder") as Int), getExtra2<Any?>("gameId").toString())
        }
    }

    /**
     * Delivered only while registered, from onCreate until onDestroyView.
     */
    @Topic(topic = "PublishMomentSuccess")
    fun onRefreshGameTabEvent(){
        if (null != refreshableRecycler && null != refreshableRecycler.recyclerView) {
            refreshableRecycler.finishRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TopicBus.getInstance().register(this)
    }

    override fun onDestroyView() {
        TopicBus.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onVisible() {
        super.onVisible()
        background?.refresh(refreshableRecycler.recyclerView)

        // Reports the current order each time the tab becomes visible, so it needs the same Int
        // "feedOrder" extra.
        val feedType = getExtra2<Any?>("feedOrder") as Int
        reportFeedOrder(feedType, getExtra2<Any?>("gameId").toString())
    }

    override fun configureBuilder(builder: DSFragmentConfig.Builder): DSFragmentConfig.Builder {
        builder.setLoaderClazz(GameFeedLoader::class.java)
        // 设置空状态 item
        builder.setEmptyItemClazz(EmptyStateItem::class.java)
        return builder
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // For example, a "feedOrder" of ELITE.code sets the mode to eliteFlag.
        momentController?.mode = (
            getFeedTitle(getExtra2<Any?>("feedOrder") as Int)
        )
        background =
            BackgroundScrollListener()
    }
}

/*
 * Lists search-result feed items in a RecyclerView and opens a detail screen chosen from each
 * item's jump type and source when a row is tapped. The controller owns one inner adapter and
 * hands a wrapped copy of it to the adapter node. showFeeds swaps in a new list and refreshes
 * through that wrapper. Each bound row keeps its position in its view tag, and the click listener
 * set at view creation reads that tag so openItem can look up the item.
 */
package com.tencent.wegame.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import adapter.merge.RecyclerAdapterNode
import adapter.merge.WrappingAdapter
import app.log2.Logger.TaggedLogger
import org.jetbrains.anko.startActivity

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.homepage.DetailArticlesActivity
import com.tencent.wegame.homepage.DetailVideoActivity
import com.tencent.wegame.homepage.tab.GameTabArticleActivity
import com.tencent.wegame.homepage.tab.GameTabVideoActivity
import com.tencent.wegame.main.feeds.FeedItemType as FeedType

class SearchFeedsController : RecyclerAdapterNode() {
    /**
     * Only this adapter holds the rows; buildAdapter wraps it, so list changes reach the
     * RecyclerView through the wrapper's notify call in showFeeds.
     */
    private var feedsAdapter: FeedsAdapter = FeedsAdapter()
    private val logger = TaggedLogger(SearchActivity.logTag, "SearchResultFeedsAdapterController")

    override fun onCreate() {
        super.onCreate()
        reload()
    }

    /**
     * The two false flags are passed to the wrapper as they stand.
     */
    override fun buildAdapter(): RecyclerView.Adapter<*> {
        return WrappingAdapter(feedsAdapter, false, false)
    }

    override fun onAttached() {
        super.onAttached()
    }

    /**
     * Stores the given list by reference and then rebinds every row through the wrapper; an empty
     * list leaves no rows.
     */
    fun showFeeds(feedsInfos: List<SearchFeedsItemInfo>) {

        feedsAdapter.setItems(feedsInfos!!)
        getAdapter()?.notifyDataSetChanged()

    }

    fun reload() {

    }

    /**
     * Declared inner so openItem can use the controller's context and logger.
     */
    inner class FeedsAdapter : RecyclerView.Adapter<FeedViewHolder>() {
        private var items: List<SearchFeedsItemInfo> = ArrayList()

        override fun getItemCount(): Int {
            return items.size
        }

        fun setItems(list: List<SearchFeedsItemInfo>) {
            this.items = list
        }

        /**
         * The listener is set once per created view, not on each bind, so it reads the position
         * bindItem last wrote to the tag; a recycled view opens whichever item it currently shows.
         */
        override fun onCreateViewHolder(container: ViewGroup, type: Int): FeedViewHolder {
            val view = LayoutInflater.from(container!!.context).inflate(R.layout.item_search_feeds_result, container, false)
            view.setOnClickListener { openItem(view.tag as Int) }
            return FeedViewHolder(view)
        }

        override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
            holder?.bindItem(position, items[position])
        }

        /**
         * The jump event is reported before routing, so it is reported even when the combination
         * is unsupported and only an error is logged. ARTICLE items route by source (recommend or
         * game zone), MEDIA_INFO always opens the article detail, H5 passes sid to the web view,
         * and VIDEO routes by source.
         */
        private fun openItem(position: Int) {
            val item = items[position]
            EventReporter.reportEvent(UserEventIds.searchpage.search_result_jump, "result_page" to "feeds")

            if (item.jump_type == FeedType.ARTICLE.value) {
                if (item.item_raw.source == FeedsSource.FeedsSourceRecommend.value) {
                    context.startActivity<DetailArticlesActivity>(
                            "iid" to item.item_raw.iid,
                            "articleId" to item.item_raw.sid,
                            "jump_type" to item.jump_type)
                } else if (item.item_raw.source == FeedsSource.FeedsSourceGameZone.value) {
                    GameTabArticleActivity.launch(context, item.item_raw.iid, item.item_raw.sid, "")

                } else {
                    logger.error("not support: jump_type ARTICLE,item_raw.source=" + item.item_raw.source)
                }

            } else if (item.jump_type == FeedType.MEDIA_INFO.value) {
                context.startActivity<DetailArticlesActivity>(
                        "iid" to item.item_raw.iid,
                        "articleId" to item.item_raw.sid,
                        "jump_type" to item.jump_type)
            } else if (item.jump_type == FeedType.H5.value) {
                WebViewActivity.launch(context, item.item_raw.sid)
            } else if (item.jump_type == FeedType.VIDEO.value) {
                if (item.item_raw.source == FeedsSource.FeedsSourceRecommend.value) {
                    DetailVideoActivity.launch(context, item.item_raw.iid, item.item_raw.getVedioID())
                } else {
                    // Every source other than recommend ends up here, including values that match
                    // neither known source.
                    GameTabVideoActivity.launch(context, item.item_raw.iid, item.item_raw.getVedioID(), "")

                }
            } else {
                logger.error("not support: jump_type=" + item.jump_type)
            }

        }
    }

    /**
     * Nested rather than inner, so binding uses only the holder's own itemView.
     */
    class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(position: Int, item: SearchFeedsItemInfo) {
            // The click listener from onCreateViewHolder reads this tag as an Int to find the
            // tapped item.
            itemView.tag = position
            itemView.findViewById<TextView>(WeGameResourceIds.search_feed_name).text = item.feed_name
            itemView.findViewById<TextView>(WeGameResourceIds.search_feed_reply).text = item.feed_reply.toString()
            itemView.findViewById<TextView>(WeGameResourceIds.search_feed_time).text = item.feed_time

            // Visibility is set in both branches because views are recycled; setting only one side
            // would leave a reused row showing the previous item's state.
            if (item.jump_type == FeedType.VIDEO.value) {
                itemView.findViewById<ImageView>(WeGameResourceIds.search_video_btn).setVisibility(View.VISIBLE)
            } else {
                itemView.findViewById<ImageView>(WeGameResourceIds.search_video_btn).setVisibility(View.GONE)
            }
            RequestManager.with(itemView.context)
                    .load(item.feed_image)
                    .into(itemView.findViewById<ImageView>(WeGameResourceIds.search_feed_icon))
        }
    }
}

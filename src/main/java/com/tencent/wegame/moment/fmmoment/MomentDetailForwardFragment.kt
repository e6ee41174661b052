/*
 * Shows a forwarded moment in a detail view: the forwarding post's title and text come from the
 * given FeedBean, and the forwarded feed's body is fetched and hosted as a child controller.
 * bindFeed fills the header and description on the UI thread, then calls queryFeedDetail when a
 * user is signed in and the feed has a tiid. The response callback picks a controller with
 * showFeedByType, or shows a placeholder. Most outcomes stop the activity's refresh widget.
 */
package com.tencent.wegame.moment.fmmoment

import android.view.View
import android.widget.TextView
import app.controller.ViewController
import app.log2.Logger
import org.jetbrains.anko.runOnUiThread
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.detail.DetailTitleView
import com.tencent.wegame.moment.fmmoment.models.ArticleForm
import com.tencent.wegame.moment.fmmoment.models.BaseForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.proto.FeedData
import com.tencent.wegame.moment.fmmoment.proto.FeedDetailProtocol
import com.tencent.wegame.moment.fmmoment.proto.FeedInfoParam
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.models.FeedType
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import retrofit2.Call

class MomentDetailForwardFragment : MomentItemBase() {

    companion object {
        val logger = Logger.TaggedLogger("MomentDetailActivity", "MomentDetailForwardViewController")
    }

    /**
     * Child controller for the forwarded content, replaced on each showFeedByType call and
     * attached under view_forward_content.
     */
    private var forwardController: ViewController? = null

    private var feedBean: FeedBean? = null
    /**
     * Start time passed to bindFeed; only the video branch reads it, as the player's start
     * position.
     */
    private var timestamp: Long = 0
    private var ownerUid: String? = null


    /**
     * Unregisters the title view before the base teardown, mirroring the register call in
     * onCreate.
     */
    override fun onDestroy() {
        contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).unregister()
        super.onDestroy()
    }

    override fun onAttached() {
        super.onAttached()
        // Sets the layout here, so the view ids looked up in onCreate and bindFeed must exist in
        // item_moment_forward_detail.
        setLayoutResource(MomentLayoutIds.item_moment_forward_detail)
    }

    override fun onCreate() {
        super.onCreate()
        // Needs contentView to be inflated, which the layout set in onAttached provides.
        contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).register()

    }


    /**
     * The header and description work is posted through runOnUiThread, while the fields below are
     * assigned and the request started on the calling thread.
     */
    fun bindFeed(feed: FeedBean, startTime: Long) {
        context?.runOnUiThread {
            this@MomentDetailForwardFragment.ownerUid = feed.owner_info?.uid

            // Parses the forwarding post's own JSON payload, whose content is the text written
            // while forwarding.
            val formBase = GsonUtils.fromJson(feed.data, BaseForm::class.java)

            contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).bindFeed(feed)
            //解析descView
            if (!formBase.content.isNullOrEmpty()) {
                formBase?.apply {
                    // Turns the raw content into a formatted char sequence stored back on the
                    // form, which the next line renders with emoji support.
                    contentChar = FeedTextBuilder.formatFormSequence(content, this)
                }
                EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.tv_forward_desc), formBase?.contentChar!!)
                contentView.findViewById<TextView>(MomentViewIds.tv_forward_desc).visibility = View.VISIBLE
                // The touch listener lets links inside the formatted text respond to taps.
                contentView.findViewById<TextView>(MomentViewIds.tv_forward_desc).setOnTouchListener(LinkTouchListener.create());
            } else {
                contentView.findViewById<TextView>(MomentViewIds.tv_forward_desc).visibility = View.GONE
            }
        }

        this.timestamp = startTime
        this.feedBean = feed
        val uid: String? = ServiceLocator.getService(SessionServiceProtocol::class.java)?.userId()
        // Without a signed-in user id no detail request is made, so the forwarded body stays
        // empty.
        if (uid.isNullOrEmpty()) return
        if (!this.feedBean?.tiid.isNullOrEmpty()) {
            queryFeedDetail(this.feedBean?.tiid ?: "0", uid)
        }
    }

    private fun queryFeedDetail(tiid: String, uid: String) {
        val param = FeedInfoParam(tiid, uid)
        // Resolves the PROFILE endpoint and builds the Retrofit query for the forwarded feed.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(FeedDetailProtocol::class.java)
                .query(param)
        // NetworkOnly always fetches fresh data; the cache key is still built from the request
        // with an empty suffix.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<FeedData> {
                    override fun onSuccess(call: Call<FeedData>, responseData: FeedData) {
                        // Drops late responses once the fragment is destroyed, so views are not
                        // touched after teardown.
                        if (this@MomentDetailForwardFragment.alreadyDestroyed()) {
                            return
                        }

                        if (responseData.data != null) {
                            // A show_flag of 1 means the feed can be shown; any other value, such
                            // as a deleted feed, gets the placeholder with the server's prompt
                            // text.
                            if (responseData.data?.show_flag == 1) {
                                showFeedByType(responseData, tiid)
                            } else {
                                contentView.findViewById<View>(MomentViewIds.view_forward_content).visibility = View.GONE
                                contentView.findViewById<TextView>(MomentViewIds.tv_forward_empty).visibility = View.VISIBLE
                                val emptyText = FeedTextBuilder(context).buildPlaceholder(GlobalMoment.feedEmpty, responseData.data?.prompt)
                                contentView.findViewById<TextView>(MomentViewIds.tv_forward_empty).text = emptyText
                            }
                            // Only reached when data is non-null, so a response with null data
                            // leaves the refresh widget running.
                            activity.findViewById<WGRefreshWidget>(MomentViewIds.refreshWidget)?.stop()
                        }
                    }

                    override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
                        if (this@MomentDetailForwardFragment.alreadyDestroyed()) {
                            return
                        }
                        logger.error("basic moment info onFailure  >> failure ")
                        activity.findViewById<WGRefreshWidget>(MomentViewIds.refreshWidget)?.stop()
                    }
                }, FeedData::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }


    /**
     * Picks a child controller by the feed's type code and binds it; a type code not listed here
     * adds no child.
     */
    private fun showFeedByType(feedData: FeedData, tiid: String) {
        val type = feedData.data?.type
        when (type) {
            FeedType.TEXT.code, FeedType.GALLERY.code, FeedType.POST.code -> {
                // Passes the feed ids, owner uid, like and comment counts from feedBean,
                // defaulting to "0" or 0, and maps can_great == 1 to a boolean.
                val uid = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
                forwardController = MomentFeedItem()
                addChildWithTag(forwardController!!, MomentViewIds.view_forward_content)
                (forwardController as MomentFeedItem).bindData(tiid, feedBean?.iid
                        ?: "0", uid, (feedBean?.game_id ?: 0L).toString(), feedBean?.owner_info?.uid
                        ?: "0", feedBean?.great_num ?: 0, feedBean?.comm_num ?: 0, feedBean?.hot_comm_num ?: 0, feedBean?.can_great == 1)
                (forwardController as MomentFeedItem).bindFeed(feedData)
                activity.findViewById<WGRefreshWidget>(MomentViewIds.refreshWidget)?.stop()

            }

            FeedType.ARTICLEH5.code -> {
                forwardController = ForwardArticleItem()
                addChildWithTag(forwardController!!, MomentViewIds.view_forward_content)


                val formString = feedData.data?.data ?: ""
                // Parses the inner data string as an ArticleForm to get its title and cover; a
                // missing string becomes "".
                val form = GsonUtils.fromJson(formString, ArticleForm::class.java)

                (forwardController as ForwardArticleItem).bindArticle(tiid, feedData.owner_info?.nick, form.title, form.cover)

                activity.findViewById<WGRefreshWidget>(MomentViewIds.refreshWidget)?.stop()
            }

            FeedType.VIDEO_TVK.code, FeedType.VIDEO_UGC.code -> {
                forwardController = MomentVideoCard()
                (forwardController as MomentVideoCard).setStartPosition(timestamp)
                // This branch does not stop the refresh widget, unlike the other branches.
                addChildWithTag(forwardController!!, MomentViewIds.view_forward_content)

                (forwardController as MomentVideoCard).bindFeed(feedData)
            }

            FeedType.EVALUATION.code -> {
                // Evaluation feeds use a dedicated item bound straight from the FeedData.
                forwardController = ForwardEvaluationItem()
                addChildWithTag(forwardController!!, MomentViewIds.view_forward_content)
                (forwardController as ForwardEvaluationItem).bindEvaluation(feedData)
                activity.findViewById<WGRefreshWidget>(MomentViewIds.refreshWidget)?.stop()
            }

            else -> {}
        }
    }

}

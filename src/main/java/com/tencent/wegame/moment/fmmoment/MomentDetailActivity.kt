/*
 * Shows the detail page for one feed item whose id comes from the launching URI. It fetches the
 * feed over the network and converts it to a FeedBean. It then attaches a shared comment input, a
 * comment list and one content controller, chosen by feed type, into placeholder views. Creation
 * runs in a fixed order: parse the intent, wire the views and the load-more accumulator, start the
 * fetch, then register on the topic bus and announce itself so that older pages for the same id
 * close. Scrolling drives the top bar's fade, and the follow state is kept in the follow button's
 * tag and synced from bus events and request callbacks.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.ArticleForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.OwnerInfo
import com.tencent.wegame.moment.fmmoment.proto.ArticleDetailProtocol
import com.tencent.wegame.moment.fmmoment.proto.ArticleInfoParam
import com.tencent.wegame.moment.fmmoment.proto.FeedData
import com.tencent.wegame.moment.fmmoment.proto.FeedDetailProtocol
import com.tencent.wegame.moment.fmmoment.proto.FeedInfoParam
import com.tencent.wegame.moment.fmmoment.proto.ResponseArticleInfo
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.models.FeedType
import com.tencent.wegame.moment.MomentDrawableIds as DrawableIds
import com.tencent.wegame.moment.MomentViewIds as ViewIds
import com.tencent.wegame.moment.MomentLayoutIds as LayoutIds
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.state.StateViewHelper
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.framework.common.page.PageHelper
import e.t.i.s.state.ToggleAccumulator
import android.content.Context
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log2.Logger
import com.tencent.wegame.moment.fmmoment.MomentPostDetailFragment as MomentDetailPostViewController
import com.tencent.wegame.moment.fmmoment.VideoDetailController as MomentDetailVideoViewController
import com.tencent.wegame.moment.fmmoment.EvaluationDetailFragment as MomentDetailEvaluationViewController
import com.tencent.wegame.moment.fmmoment.MomentDetailForwardFragment as MomentDetailForwardViewController
import com.tencent.wegame.moment.fmmoment.MomentDetailFragment as MomentDetailArticleViewController
import app.controller.ViewController
import adapter.merge.RecyclerPageController
import app.swipe.RefreshLayout
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import java.util.ArrayList
import java.util.Properties
import retrofit2.Call

class MomentDetailActivity : BaseFragmentActivity(), View.OnClickListener {
    private lateinit var iid: String
    private lateinit var uid: String
    private var feed: FeedBean? = null
    /**
     * Start offset parsed from the "position" query parameter, or 0 when it is absent or
     * unparsable; it is handed to the video controller as its start point and to the forward
     * controller.
     */
    private var position: Long = 0
    /**
     * Set in bindFeed from the owner's uid, or "0" when that uid is null. It is compared with the
     * viewer's uid to hide the follow button and with bus events to sync the follow state.
     */
    private var ownerUid: String? = null

    /**
     * True only while an ARTICLEH5 feed is bound; it makes setTopBarAlpha fade the bar background
     * and divider instead of the plain title.
     */
    private var isArticle: Boolean = false
    /**
     * Scroll distance in pixels over which the top bar fades; applyHeaderStyle sets it to 69dp.
     */
    private var scrollRange: Float = 0.toFloat()
    private var scrollFraction: Float = 0.toFloat()
    private var emptyStateView: StateViewHelper? = null
    private var sessionService: SessionServiceProtocol? = null
    private var contentController: ViewController? = null
    /**
     * Comment list controller, created once per activity. bindFeed configures and attaches it, and
     * the parent of its recycler gives the scroll target used by the comment input.
     */
    private val mContainerVc = CommentListView()
    /**
     * Comment input shared with the comment list. bindFeed attaches it first and then passes it to
     * mContainerVc, so both work on the same comment target.
     */
    private var commentInput: CommentStateReset = object : CommentStateReset() {
        override fun performStart() {
            // scroll down to the comment list
            findViewById<NestedScrollView>(ViewIds.scrollViewId).fling(0)
            findViewById<NestedScrollView>(ViewIds.scrollViewId).smoothScrollTo(
                    0, (mContainerVc.recyclerView.parent as ViewGroup).top)
        }
    }
    /**
     * Assigned in initViews, which runs before any feed callback can call reset on it; its
     * emitResult feeds onLoadFinished.
     */
    lateinit var mLoadMoreSponsor: ToggleAccumulator
    /**
     * Resolves to the activity itself, so code inside anonymous callbacks can reach this Context
     * without a qualified this.
     */
    private val activityContext: Context get() = this
    private fun attachController(controller: ViewController?, placeHolderId: Int) = addPageWithId(controller, placeHolderId)
    /**
     * Kept so that onDestroy can cancel an in-flight feed request.
     */
    private var feedCall: Call<FeedData>? = null
    /**
     * Becomes true after the first successful bind; after that, failures no longer replace the
     * page with the disconnect view.
     */
    private var alreadyLoaded: Boolean = false

    override fun finish() {
        super.finish()

        // Stops the shared video player after the base finish has run, so playback does not
        // continue once the page is leaving.
        VideoPlayerFactory.instance.getPlayer()?.stop()
    }

    override fun onClick(v: View?) {
        if (v?.id == ViewIds.actionbar_follow) {
            // The button's tag holds the current follow state, written by bindOwner and the
            // callbacks; an unset or non-Boolean tag counts as not followed.
            var value: Boolean = findViewById<TextView>(ViewIds.actionbar_follow).tag as? Boolean ?: false
            // The tag is flipped before the request is sent, so a second tap sends the opposite
            // state even before the server answers.
            findViewById<TextView>(ViewIds.actionbar_follow).tag = !value
            FollowButtonHelper().onFollowClick(findViewById<TextView>(ViewIds.actionbar_follow), uid, ownerUid, !value, object : RequestCallback {
                override fun onFollowResult(errorCode: Int, message: String, isFollowed: Boolean) {
                    // Error code 1 returns without touching the button and leaves the flipped tag
                    // as it is. Any other code writes the server's isFollowed back into both the
                    // tag and the view.
                    if (errorCode == 1) {
                        return
                    }
                    if (alreadyDestroyed()) {
                        return
                    } else {
                        findViewById<TextView>(ViewIds.actionbar_follow).tag = isFollowed
                        FollowButtonHelper().updateFollowButton(findViewById<TextView>(ViewIds.actionbar_follow), isFollowed)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        try {
            // The cancel is wrapped so that an exception thrown while cancelling the call cannot
            // skip the unregister and super.onDestroy below.
            feedCall?.cancel()
        } catch (e: Exception) {
        }

        TopicBus.getInstance().unregister(this)
        super.onDestroy()

    }

    /**
     * True when the "jumptolist" parameter is missing or equals "1"; it is passed to the video
     * controller through setAllowPlay.
     */
    private var jumpToList = true

    @Topic(topic = "moment_detail")
    fun onUniqueEvent(data: Any) {
        val params = data as Map<String, Any>
        val hashCode = params["hashCode"] as Int
        val feedId = params["iid"] as String

        // Each detail page publishes this topic on creation with its own hashCode and feed id, and
        // any other page showing the same feed finishes, so only the newest one stays. The
        // hashCode check keeps the publisher from closing itself if it receives its own event.
        if (hashCode != this.hashCode() && TextUtils.equals(feedId, iid)) {
            finish()
        }
    }

    @Topic(topic = "USER_FOLLOW_SUCCESS")
    fun userFollowEvent(params: Map<String, Any>) {
        val isFollowed = params["isFollow"] as? Boolean
        val id = params["userId"] as? String

        // Events that lack either a Boolean isFollow or a String userId are ignored.
        if (isFollowed == null || id == null) {
            return
        }
        // Applies only when the button is shown, meaning the feed is not the viewer's own, and the
        // event concerns this feed's owner. The tag is updated too, so the next tap toggles from
        // the new state.
        if (findViewById<TextView>(ViewIds.actionbar_follow).visibility == View.VISIBLE && TextUtils.equals(ownerUid, id)) {
            FollowButtonHelper().updateFollowButton(findViewById<TextView>(ViewIds.actionbar_follow), isFollowed)
            findViewById<TextView>(ViewIds.actionbar_follow).tag = isFollowed
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        sessionService = ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java)
        StatusBarUtil.setTranslucentStatus(hostActivity)
        StatusBarUtil.setStatusBarDark(hostActivity, false)
        setContentView(LayoutIds.activity_moment_detail)

        // Order matters here. parseIntent fills iid and uid, which loadFeedInfo checks, and
        // initViews assigns mLoadMoreSponsor before any feed callback resets it. Registration on
        // the bus also comes before the publish below.
        parseIntent()
        initViews()
        applyHeaderStyle()
        contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).start()
        loadFeedInfo()
        TopicBus.getInstance().register(this)
        TopicBus.getInstance().publish(uniqueTopic, mapOf<String, Any>("hashCode" to hashCode(), "iid" to iid))
    }

    override val reportMode: ReportMode
        get() = ReportMode.EI_WITH_DURATION

    override val pageName: String
        get() = "02004001"

    private fun parseIntent() {

        // A missing parameter becomes an empty string; an empty iid later makes loadFeedInfo show
        // the notice layout instead of sending a request.
        iid = intent.data.getQueryParameter("iid") ?: ""
        val jumpToList = intent.data.getQueryParameter("jumptolist") ?: ""
        val position = intent.data.getQueryParameter("position") ?: ""
        // For example, a missing value or "1" gives true, while "0" gives false.
        this.jumpToList = jumpToList.isEmpty() || jumpToList == "1"
        // A non-numeric value such as "12s" throws in toLong and falls back to 0; an empty string
        // also gives 0.
        this.position = try {
            if (position.length > 0) position.toLong() else 0
        } catch (e: Exception) {
            0
        }
        // Empty when there is no session service or no user id, which also blocks loadFeedInfo.
        uid = sessionService?.userId() ?: ""
        logger.debug("position $position")
    }

    private fun initViews() {
        emptyStateView = PageHelper(findViewById<View>(ViewIds.empty_container_view))

        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener { supportFinishAfterTransition() }

        //处理和隔离滑动事件
        findViewById<RelativeLayout>(ViewIds.rl_top_view).setOnClickListener(ClickNoopListener)
        findViewById<ImageView>(ViewIds.iv_more).setOnClickListener(ShareClickListener(this))

        // Pull-to-refresh is off and only loading more is on; the load-more state is reset
        // whenever a refresh finishes.
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshEnabled(false)
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(true)
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefreshFinished() {
                mLoadMoreSponsor.reset()
            }

            override fun onRefresh() {}
        })
        // The accumulator reports to onLoadFinished, which stops the loading indicator and keeps
        // loading more enabled only while hasMore is true.
        mLoadMoreSponsor = object : ToggleAccumulator(proxyController) {
            override fun emitResult(refresh: Boolean, hasMore: Boolean) {
                onLoadFinished(hasMore)
            }
        }
        // Each scroll change recomputes the top bar fade from the vertical offset.
        findViewById<NestedScrollView>(ViewIds.scrollViewId)
                .setOnScrollChangeListener { _, _, scrollY, _, _ -> updateTopBar(scrollY) }

    }

    private fun loadFeedInfo() {
        if (iid.isNotEmpty() && uid.isNotEmpty()) {
            // modify model && update ui
            val param = FeedInfoParam(iid, uid)
            // The call is stored in feedCall before use so that onDestroy can cancel it. It is
            // requested with the NetworkOnly policy and a cache key built from the request with an
            // empty suffix.
            feedCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(FeedDetailProtocol::class.java).query(param)
            val call = feedCall!!
            CacheHttp.request(call, CachePolicy.NetworkOnly, object : ResultCallback<FeedData> {
                override fun onSuccess(call: Call<FeedData>, response: FeedData) {
                    if (alreadyDestroyed()) {
                        return
                    }
                    emptyStateView?.hide()
                    if (response.data == null) {
                        return
                    }

                    val context = activityContext
                    val textBuilder = FeedTextBuilder(context)
                    val converter = FeedBeanConverter(textBuilder)
                    // The response carries owner info beside the feed data. It is copied into the
                    // data before conversion so that the resulting FeedBean has an owner, which
                    // bindFeed requires.
                    response.data?.owner_info = response.owner_info
                    val feed = converter.convertFeeds(listOf(response.data!!),
                            ArrayList())
                    // The converter is given a one-element list; an empty result or a null first
                    // entry leaves the page unbound without showing an error.
                    if (feed.isEmpty() || feed[0] == null) {
                        return
                    }
                    alreadyLoaded = true
                    this@MomentDetailActivity.feed = feed[0]
                    bindFeed(this@MomentDetailActivity.feed)
                    // Load-more state is reset only after the feed is bound, so the comment list
                    // exists when onLoadFinished next runs.
                    mLoadMoreSponsor.reset()
                    QualityDataReportUtils.instance.reportHttpRequest("MomentFeedInfoService", true)
                }

                override fun onFailure(call: Call<FeedData>, code: Int, msg: String,
                                       error: Throwable) {
                    if (alreadyDestroyed()) {
                        return
                    }
                    logger.error("basic moment info onFailure  >> failure ")
                    contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()
                    // Before any successful load, the disconnect page is shown with a retry action
                    // that calls reloadFeed. After one success, the bound content stays in place.
                    if (!alreadyLoaded) {
                        emptyStateView?.showEmpty(PageHelper.getDisconnectCode(),
                                PageHelper.getDisconnectMessage()) { reloadFeed() }
                    }
                    StatusBarUtil.setStatusBarDark(hostActivity, true)
                    QualityDataReportUtils.instance.reportHttpRequest("MomentFeedInfoService", false)
                }
            }, FeedData::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        } else {
            // Without both ids no request is made; the notice layout is shown and the refresh
            // animation is stopped.
            findViewById<LinearLayout>(ViewIds.ll_notice_layout).visibility = View.VISIBLE
            contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()

            logger.error("load param error iid" + iid + " uid" + uid)
        }
    }

    private fun reloadFeed() {
        // Shows the loading state first, then reruns the same request path.
        emptyStateView?.showLoading()
        loadFeedInfo()
    }

    private fun onLoadFinished(hasMore: Boolean) {
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout)?.setLoading(false)
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout)?.setLoadEnabled(hasMore)
        // The empty view is updated only once bindFeed has attached the comment list.
        if (mContainerVc.hasParent()) {
            mContainerVc.updateEmptyViewVisibility()
        }
    }

    private fun applyHeaderStyle(isEntry: Boolean = true) {
        try {
            // Both styles hide the user info row and set scrollRange, so updateTopBar can fade the
            // row back in.
            findViewById<ConstraintLayout>(ViewIds.ll_user_info).alpha = 0f
            scrollRange = DisplayUtils.dpToPx(69).toFloat()
            if (isEntry) {
                // mutate() gives these views their own drawable state, so changing alpha does not
                // alter other views that share the same drawable. The entry style starts fully
                // transparent.
                findViewById<RelativeLayout>(ViewIds.rl_top_view).background?.mutate()?.alpha = 0
                findViewById<View>(ViewIds.view_divider).background?.mutate()?.alpha = 0
                findViewById<TextView>(ViewIds.tv_normal_top_bar).alpha = 0f

            } else {
                // The non-entry style gives an opaque bar and divider, a visible title and a dark
                // status bar.
                findViewById<View>(ViewIds.view_divider).background?.alpha = 255
                findViewById<RelativeLayout>(ViewIds.rl_top_view).background?.alpha = 255
                findViewById<TextView>(ViewIds.tv_normal_top_bar).alpha = 1f
                StatusBarUtil.setStatusBarDark(hostActivity, true)
            }
        } catch (e: Exception) {
        }
    }

    private fun updateTopBar(scrollY: Int) {
        var scroolY = scrollY.toFloat()
        try {
            // Example with scrollRange 100px: a scrollY of 0 or less gives ratio 1, 50 gives 0.5,
            // and 100 or more gives 0. scrollFraction stores the clamped offset, and any exception
            // is swallowed.
            if (scroolY >= scrollRange) {
                setTopBarAlpha(0f)
                scrollFraction = scrollRange
            } else if (scrollY <= 0) {
                setTopBarAlpha(1f)
                scrollFraction = 0f
            } else {
                scrollFraction = scroolY
                setTopBarAlpha(1 - scrollFraction * 1.0f / scrollRange)
            }
        } catch (e: Exception) {
        }

    }

    private fun setTopBarAlpha(alphaRatio: Float) {
        // Ratio 1 maps to alpha 0 and ratio 0 maps to 255; a ratio of 0.5 gives 127 after
        // truncation.
        val alpha = (255 - 255 * alphaRatio).toInt()
        // For articles, the bar background and divider become opaque as the page scrolls, and the
        // status bar turns dark only at ratio 0. Otherwise only the plain title fades, and it is
        // fully visible at the top.
        if (isArticle) {
            findViewById<RelativeLayout>(ViewIds.rl_top_view).background.alpha = alpha
            findViewById<View>(ViewIds.view_divider).background.alpha = alpha
            findViewById<TextView>(ViewIds.tv_normal_top_bar).alpha = 0f
            StatusBarUtil.setStatusBarDark(hostActivity, alphaRatio == 0f)
        } else {
            findViewById<TextView>(ViewIds.tv_normal_top_bar).alpha = alphaRatio
        }
        // The follow button gets this activity as its click listener only once the page has
        // scrolled (ratio below 1); at the very top its listener is cleared.
        findViewById<TextView>(ViewIds.actionbar_follow).setOnClickListener(if (alphaRatio < 1) this else null)
        // The user info row appears as the bar fades: alpha 0 at the top and 1 after scrolling the
        // full range.
        findViewById<ConstraintLayout>(ViewIds.ll_user_info).alpha = 1 - alphaRatio
    }

    private fun bindFeed(a: FeedBean?) {
        // Feeds without data or owner info are not bound at all.
        if (a == null || null == a.data || a.owner_info == null) {
            return
        }

        findViewById<ImageView>(ViewIds.iv_more).visibility = View.VISIBLE
        ownerUid = a.owner_info?.uid ?: "0"
        a.type
        // fill comment input

        attachController(commentInput, ViewIds.view_input_stub)
        // The comment target uses the owner uid parsed as an Int and the game id as an Int. The
        // praise count passed below is the sum of in_comm_num and in_repl_num.
        commentInput.setCommentTarget(ownerUid!!.toInt(), iid,
                commentTypeOf(a.type), a.game_id.toInt())
        commentInput.onPraiseStateChanged(true)
        commentInput.refreshPraise(a.great_num, a.can_great,
                a.in_comm_num + a.in_repl_num)

        // The comment list gets the same input object, the ACTIVITY display mode and the game id
        // as a string.
        mContainerVc.setArgument(commentTypeOf(a.type),
                a.owner_info!!.uid, iid,
                commentInput, CommentListView.DisplayMode.ACTIVITY, a.game_id.toString())
        mContainerVc.setCounts(a.hot_comm_num, a.in_comm_num)
        attachController(mContainerVc, ViewIds.view_comment_stub)

        if (a.owner_info != null) {
            bindOwner(a.owner_info!!)
        }

        val type = a.type
        // Each branch sets isArticle and the header style, then attaches one content controller
        // into view_content_stub; an unlisted type shows the notice layout instead.
        if (type == FeedType.ARTICLEH5.code) {
            isArticle = true
            applyHeaderStyle(true)
            val articleForm = GsonUtils.fromJson(a.data, ArticleForm::class.java)
            // Article content needs a second request keyed by the article_id parsed from the
            // feed's JSON data. Without that id, an error trace event carrying iid, uid and data
            // is sent instead.
            if (iid.isNotEmpty() && uid.isNotEmpty() && !TextUtils.isEmpty(articleForm?.article_id)) {
                val param = ArticleInfoParam(uid, iid, articleForm?.article_id!!)
                val articleCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(ArticleDetailProtocol::class.java).query(GsonUtils.toJson(param))
                CacheHttp.request(articleCall!!,
                        CachePolicy.NetworkOnly, object : ResultCallback<ResponseArticleInfo> {
                    // On success, the controller is attached only when the response data is
                    // non-null, and it is bound only when article_info is present.
                    override fun onSuccess(call: Call<ResponseArticleInfo>, response: ResponseArticleInfo) {
                        if (alreadyDestroyed()) {
                            return
                        }
                        contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()
                        if (response.data == null) {
                            logger.error("load article detail info error")
                            return
                        }
                        contentController = MomentDetailArticleViewController()
                        attachController(contentController, ViewIds.view_content_stub)
                        val articleInfo = response.data?.article_info
                        if (articleInfo != null) {
                            (contentController as MomentDetailArticleViewController).bindFeed(a, articleInfo)
                        }
                    }

                    // On failure, the article controller is still attached and bound with null
                    // article info, so the feed itself still shows.
                    override fun onFailure(call: Call<ResponseArticleInfo>, code: Int, msg: String, error: Throwable) {
                        if (alreadyDestroyed()) {
                            return
                        }
                        contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()
                        contentController = MomentDetailArticleViewController()
                        attachController(contentController, ViewIds.view_content_stub)
                        (contentController as MomentDetailArticleViewController).bindFeed(a, null)
                        logger.error(" detail article onFailure  >> failure ")
                    }
                }, ResponseArticleInfo::class.java, CacheHttp.buildCacheKey(articleCall.request(), ""))
            } else {
                val reportService = ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
                val props = Properties()
                props.setProperty("iid", iid)
                props.setProperty("uid", uid)
                props.setProperty("data", a.data.toString())

                reportService.traceEvent(activityContext, "moment_artile_error", props)
                logger.error("article error, iid = $iid, uid = $uid, data = ${a.data}")
                contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()
            }
        } else if (type == FeedType.TEXT.code || type == FeedType.GALLERY.code || type == FeedType.POST.code) {
            isArticle = false
            applyHeaderStyle(false)
            contentController = MomentDetailPostViewController()
            attachController(contentController, ViewIds.view_content_stub)
            (contentController as MomentDetailPostViewController).bindFeed(a)
        } else if (type == FeedType.VIDEO_TVK.code || type == FeedType.VIDEO_UGC.code) {
            isArticle = false
            applyHeaderStyle(false)
            // The video controller starts at the parsed position and may play only when jumpToList
            // is true.
            contentController = MomentDetailVideoViewController().apply {
                setStartPosition(position)
                setAllowPlay(jumpToList)
            }
            attachController(contentController, ViewIds.view_content_stub)
            (contentController as MomentDetailVideoViewController).bindFeed(a)
        } else if (type == FeedType.EVALUATION.code) {
            isArticle = false
            contentController = MomentDetailEvaluationViewController()
            attachController(contentController, ViewIds.view_content_stub)
            (contentController as MomentDetailEvaluationViewController).bindFeed(a)
            // For evaluations, the header style is applied after the controller is attached and
            // bound.
            applyHeaderStyle(false)
        } else if (type == FeedType.FORWARD.code) {
            isArticle = false
            applyHeaderStyle(false)
            contentController = MomentDetailForwardViewController()
            attachController(contentController, ViewIds.view_content_stub)
            (contentController as MomentDetailForwardViewController).bindFeed(a, position)
        } else {
            findViewById<LinearLayout>(ViewIds.ll_notice_layout).visibility = View.VISIBLE
            contentView.findViewById<WGRefreshWidget>(ViewIds.refreshWidget).stop()
        }
    }

    private fun bindOwner(ownerInfo: OwnerInfo) {

        // The avatar loads circle-cropped, with the default head icon shown both while loading and
        // on error.
        RequestManager.with(activityContext)
                .load(ownerInfo.picurl)
                .placeholder(DrawableIds.default_head_icon)
                .error(DrawableIds.default_head_icon)
                .dontAnimate()
                .circleCrop()
                .into(findViewById<ImageView>(ViewIds.iv_author_head))

        findViewById<TextView>(ViewIds.tv_author_name).text = ownerInfo.nick
        val badge = MomentViewHelper.getUserIconRes(ownerInfo.type)
        MomentViewHelper.setIconResource(findViewById(ViewIds.iv_author_vip), badge)
        // The follow button is hidden when the viewer owns the feed.
        findViewById<TextView>(ViewIds.actionbar_follow).visibility = if (TextUtils.equals(ownerUid, uid)) View.GONE else View.VISIBLE
        // Any non-zero status counts as followed; the value is stored in the tag for onClick to
        // toggle from.
        val isFollowed = ownerInfo.status != 0
        FollowButtonHelper().updateFollowButton(findViewById(ViewIds.actionbar_follow), isFollowed)

        findViewById<TextView>(ViewIds.actionbar_follow).tag = isFollowed
    }

    /**
     * Types without a case, including EVALUATION and FORWARD, map to UNKNOW.
     */
    private fun commentTypeOf(type: Int): CommentSourceType = when (type) {
        FeedType.ARTICLEH5.code -> CommentSourceType.WE_ARTICLEH5
        FeedType.TEXT.code -> CommentSourceType.WE_TEXT
        FeedType.GALLERY.code -> CommentSourceType.WE_GALLERY
        FeedType.POST.code -> CommentSourceType.WE_POST
        FeedType.VIDEO_TVK.code -> CommentSourceType.WE_VIDEO_TVK
        FeedType.VIDEO_UGC.code -> CommentSourceType.WE_VIDEO_UGC
        else -> CommentSourceType.UNKNOW
    }

    companion object {

        /**
         * Matches the Topic annotation on onUniqueEvent; dispatchCreate publishes on it.
         */
        private var uniqueTopic = "moment_detail"
        var TAG = "MomentDetailActivity"
        val logger = Logger.TaggedLogger(TAG, "MomentDetailActivity")

        fun getActivityContext(activity: MomentDetailActivity): Context = activity

        /**
         * These share fields live in the companion, so every instance shares them. The setters
         * below write them in groups: setShareTitle, setTitle and setVideoTitle all set
         * shareTitle, and the same pattern holds for content and cover.
         */
        private var shareCover: String? = null
        private var shareTitle: String? = null
        private var shareContent: String? = null

        fun setShareCover(cover: String?) { shareCover = cover }

        fun setShareTitle(title: String?) { shareTitle = title }

        fun setShareContent(content: String?) { shareContent = content }

        fun setTitle(title: String?) { shareTitle = title }

        fun setDescription(content: String?) { shareContent = content }

        /**
         * Writes shareCover, the same field that setShareCover and setVideoCoverUrl write.
         */
        fun setVideoUrl(cover: String?) { shareCover = cover }

        fun setVideoTitle(title: String?) { shareTitle = title }

        fun setVideoDesc(content: String?) { shareContent = content }

        fun setVideoCoverUrl(cover: String?) { shareCover = cover }

        /**
         * These accessors expose the bound feed and the parsed iid, and the last one reruns the
         * feed load with its loading state.
         */
        fun getFeed(activity: MomentDetailActivity): FeedBean? = activity.feed

        fun getIid(activity: MomentDetailActivity): String = activity.iid

        fun reloadFeedFromActivity(activity: MomentDetailActivity) = activity.reloadFeed()

        fun logDebug(msg: String) {
        }

        fun logInfo(msg: String) {
        }

        fun logWarn(msg: String) {
        }
    }
}

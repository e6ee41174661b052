/*
 * Base screen for a feed detail page. On creation it reads a content id and a strategy number from
 * the launching URI, builds the shared views, starts watching login changes, then requests the
 * article info. A successful response is stored in newsInfo and drives the rest: the subclass
 * binds its own views, the comment list and input controller are set up, the favorite state is
 * queried, and the game's community info is loaded. After that load, the page may record a
 * read-history entry. The comment input bar slides in and out under a pair of flags, so calls made
 * during an animation are ignored.
 */
package com.tencent.wegame.main.feeds.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.DateUtils
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.FeedsColorIds
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.collect.FeedCollector
import com.tencent.wegame.main.feeds.collect.FeedsReadHistoryStore
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo
import com.tencent.wegame.main.feeds.entity.FeedNewsInfo
import com.tencent.wegame.main.feeds.entity.FeedType
import com.tencent.wegame.main.feeds.entity.FeedVideoInfo
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegame.service.business.CommentTypes as BusinessTypes
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthEvent
import app.log2.Logger
import app.swipe.RefreshLayout
import e.t.i.s.state.ToggleAccumulator
import app.service2.ServiceLocator as WGServiceManager
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

abstract class FeedsDetailBaseActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Held in the companion, so every subclass instance shares this one logger.
         */
        val logger = Logger.TaggedLogger("FeedsDetailActivity", javaClass.simpleName)
    }

    internal lateinit var session: SessionServiceProtocol
    protected lateinit var authMonitor: AuthMonitor
    protected var pageHelper: PageHelper? = null
    /**
     * Taken from the content_id query parameter; it stays empty when the intent has no data or
     * lacks that parameter. It is sent unchanged in the info request.
     */
    private var contentId: String = ""
    /**
     * Stays -1 when the strategy parameter is missing or is not an integer.
     */
    internal var strategy: Int = -1
    /**
     * These three counters are overwritten by each successful response (total comments, hot
     * comment count, like count). bindComments then passes them to the input controller and the
     * comment list.
     */
    protected var commentMargin: Int = 0
    protected var topOffset: Int = 0
    protected var commentStartOffset: Int = 0
    /**
     * Null until the first successful response; every later step reads it with null fallbacks.
     */
    internal var newsInfo: NewsInfoRsp? = null

    /**
     * 游戏社区信息
     */
    open var communityInfo: FeedsCommunityInfoRsp? = null

    /**
     * Assigned in initViews. bindComments and the refresh listener reset it, so initViews must run
     * before any response arrives.
     */
    lateinit var loadMoreHelper: ToggleAccumulator
    private var inputVisible = false
    var animating = false
    /**
     * Stays -1 until the first animation captures the input view's resting y. Every later
     * animation offsets from that captured value.
     */
    var inputOriginY = -1f
    /**
     * 0 when the article is already liked, otherwise 1; passed to refreshPraise as the second
     * argument.
     */
    protected var commentSort = 1
    internal val commentView = CommentListView()
    /**
     * Built with this activity and placed into the input stub during initViews.
     */
    protected val publishInputController: CommentStateReset = DetailCommentFragment(this)

    abstract val contentType: Int
    abstract val layoutId: Int
    abstract val commentSource: BusinessTypes.CommentSourceType
    abstract fun bindNewsInfo(result: NewsInfoRsp)

    /**
     * Order matters. The layout must exist before initViews looks up views. initViews creates
     * pageHelper and loadMoreHelper, which the request and bindComments use. The auth monitor
     * starts before the request, so a later login triggers refreshAll.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(layoutId)

        initFromIntent()
        initViews()

        initAuthMonitor()

        requestNewsInfo()
    }

    abstract val refreshView: RefreshLayout?

    abstract val scrollView: NestedScrollView

    /**
     * Runs when a login is created: it refetches the article info, which rebinds comments, and
     * reloads the comment list.
     */
    private fun refreshAll() {
        requestNewsInfo()
        commentView.reload()
    }

    private fun initFromIntent() {
        session = WGServiceManager.getService(SessionServiceProtocol::class.java)
        val intent = intent
        if (intent != null) {
            val data = intent.data
            // A missing key yields null, so contentId falls back to an empty string.
            contentId = data?.getQueryParameter("content_id") ?: ""
            // A value like "abc" makes toInt throw; the exception is caught and the result is -1.
            strategy = try {
                data?.getQueryParameter("strategy")?.toInt() ?: -1
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
    }

    internal fun requestNewsInfo() {
        // pageHelper is null before initViews; with the order in dispatchCreate it is already set
        // here.
        pageHelper?.showLoading()

        val uid = WGServiceManager.getService(
            SessionServiceProtocol::class.java
        ).userId()

        val serivce = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(FeedsDetailProtocol::class.java)
        val param = NewsInfoParam()
        // An empty user id sends 0. Otherwise toLong is applied, and it is not guarded here.
        param.tgpid = if (TextUtils.isEmpty(uid)) 0 else uid.toLong()
        param.contentId = contentId
        param.contentType = contentType
        val call = serivce.query(param)
        // NetworkOnly always goes to the network. The cache key is built from the request with an
        // empty extra part.
        CacheHttp.request(call, CachePolicy.NetworkOnly, object : ResultCallback<NewsInfoRsp> {
            override fun onFailure(call: Call<NewsInfoRsp>, code: Int, msg: String, t: Throwable) {
                logger.error(" detail article onFailure  >> failure ")
                QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                // A transport failure shows the disconnect empty state with a retry handler, then
                // lets subclasses react through onRequestFailed.
                pageHelper?.showEmpty(
                    PageHelper.getDisconnectCode(),
                    PageHelper.getDisconnectMessage(),
                    NewsDetailRequestRefA(this@FeedsDetailBaseActivity)
                )
                onRequestFailed()
            }

            override fun onSuccess(call: Call<NewsInfoRsp>, response: NewsInfoRsp) {
                logger.error(" detail article onFailure  >> failure ")
                // A nonzero errorCode is treated like a failure, but with code -1 and a string
                // resource as the message.
                if (response.errorCode != 0) {
                    QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                    pageHelper?.showEmpty(
                        -1,
                        ResourceUtils.getString(FeedsResources.feeds_detail_activity),
                        NewsDetailRequestRefB(this@FeedsDetailBaseActivity)
                    )
                    onRequestFailed()
                    return
                }
                if (!TextUtils.isEmpty(response.contentCover) && response.contentCover.orEmpty()
                        .indexOf("https:////") > -1
                ) {
                    response.contentCover = response.contentCover.orEmpty().replace("https:////", "https://")
                }
                newsInfo = response
                commentMargin = newsInfo?.totalComment ?: 0
                topOffset = newsInfo?.hotCommentCount ?: 0
                commentStartOffset = newsInfo?.likeNum ?: 0
                commentSort = if (newsInfo?.getIsLike() == true) 0 else 1

                // The subclass binds its views first. bindComments and updateCollectView then read
                // the same stored response.
                newsInfo?.run {
                    bindNewsInfo(this)
                }
                bindComments()

                updateCollectView()

                // A missing game id becomes 0, which loadCommunityInfo treats as having no
                // community.
                loadCommunityInfo(newsInfo?.gameId ?: 0)
            }
        }, NewsInfoRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Hook for subclasses; it is called after both the transport-failure path and the error-code
     * path.
     */
    open fun onRequestFailed() {
    }

    private fun bindComments() {
        // An empty author id, or one that does not fit an Int (e.g. "3000000000"), gives 0.
        val authorId = if (TextUtils.isEmpty(newsInfo?.authorId)) {
            0
        } else try {
            newsInfo?.authorId?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // The controller is configured in order: app id (-1 when missing), comment target, praise
        // state, then the counters as likes, sort and total comments.
        publishInputController.setAppId(newsInfo?.commentAppid ?: -1)
        publishInputController.startComment(authorId, newsInfo?.sourceId ?: "", commentSource)
        publishInputController.onPraiseStateChanged(true)
        publishInputController.refreshPraise(commentStartOffset, commentSort, commentMargin)
        commentView.setArgument(
            commentSource,
            newsInfo?.authorId ?: "",
            newsInfo?.sourceId ?: "",
            publishInputController
        )
        commentView.updateCount(newsInfo?.commentAppid ?: -1)
        // Passes the hot comment count first, then the total.
        commentView.setCounts(topOffset, commentMargin)
        // Attaches the comment list into its stub. This runs on every successful response,
        // including the refetch after a login.
        addPageWithId(commentView, FeedViewIds.viewStub2)

        loadMoreHelper.reset()
    }

    private fun initAuthMonitor() {
        authMonitor = CoreContext.createAuthMonitor()
        // Only cleared and created events are handled. A new login refreshes the whole page; a
        // cleared one goes to onAuthCleared. Other event types, and a null request, are ignored.
        authMonitor.startAuth { request ->
            when (request?.type) {
                AuthEvent.EventType.AUTH_CLEARED -> {
                    onAuthCleared()
                }

                AuthEvent.EventType.AUTH_CREATED -> {
                    refreshAll()
                }

                else -> {}
            }
        }
    }

    private fun onAuthCleared() {

    }


    /**
     * Called from loadMoreHelper's emitResult; loadResult is not read. It stops the loading
     * indicator and enables load-more only when more pages exist.
     */
    fun onLoadMoreResult(loadResult: Boolean, houldLoadMore: Boolean) {
        this@FeedsDetailBaseActivity.refreshView?.isLoading = false
        this@FeedsDetailBaseActivity.refreshView?.setLoadEnabled(houldLoadMore)
        // Skips the empty-view update until the comment list has been attached.
        if (commentView.hasParent()) {
            commentView.updateEmptyViewVisibility()
        }
    }

    fun animateInputView(
        inputView: View,
        startMarginBottom: Int,
        endMarginBottom: Int,
        apearOrHidden: Boolean,
        animDuration: Long
    ) {
        if (inputOriginY < 0) {
            inputOriginY = publishInputController.contentView.y
        }
        // Animates an int offset and adds it to the captured origin. With start 0 and end 120, the
        // view moves from originY to originY + 120; apearOrHidden is not read.
        val animator = ValueAnimator.ofInt(startMarginBottom, endMarginBottom)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            inputView.y = inputOriginY + value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // animating is true from start to end; showInput and hideInput use it to drop calls
            // made mid-animation.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animating = false
            }

            override fun onAnimationStart(animation: Animator) {
                animating = true
                super.onAnimationStart(animation)
            }
        })
        animator.duration = animDuration
        animator.start()
    }

    /**
     * Moves the input by its own height over 300 ms. inputVisible flips right away rather than
     * when the animation ends.
     */
    fun showInput() {
        if (animating || inputVisible) {
            return
        }
        animateInputView(
            publishInputController.contentView, 0, publishInputController.contentView.height, true, 300
        )
        inputVisible = true
    }

    /**
     * Reverses showInput, going from height back to 0, and is ignored unless the input is marked
     * visible.
     */
    fun hideInput() {
        if (animating || !inputVisible) {
            return
        }
        animateInputView(
            publishInputController.contentView, publishInputController.contentView.height, 0, false, 300
        )
        inputVisible = false
    }

    open fun initViews() {
        // The page helper wraps this root view for its loading and empty states.
        val rootView = contentView.findViewById<View>(FeedViewIds.page_helper_root_view)
        rootView.setBackgroundColor(resources.getColor(FeedsColorIds.C3))
        pageHelper = PageHelper(rootView)

        addPageWithId(publishInputController, FeedViewIds.viewstub_input)
        // Pull-to-refresh is off and load-more is on. The listener only resets the load-more
        // accumulator when a refresh finishes.
        refreshView?.setRefreshEnabled(false)
        refreshView?.setLoadEnabled(true)
        refreshView?.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {

            }

            override fun onRefreshFinished() {
                loadMoreHelper.reset()
            }
        })
        val scrollBottomHelper = proxyController
        // Wraps proxyController and forwards each emitted result to onLoadMoreResult.
        loadMoreHelper = object : ToggleAccumulator(scrollBottomHelper) {
            override fun emitResult(emit: Boolean, hasNext: Boolean) {
                onLoadMoreResult(emit, hasNext)
            }
        }

    }

    open fun updateCollectView() {
        // Asks FeedCollector for the favorite state of the current content, using "" and 0 when
        // newsInfo is null.
        val tv: View = findViewById(FeedViewIds.input_collect_layout)
        FeedCollector.queryFavorite(
            this@FeedsDetailBaseActivity,
            newsInfo?.contentId ?: "",
            newsInfo?.contentType ?: 0, tv
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with startAuth in initAuthMonitor. authMonitor is lateinit, so this expects
        // dispatchCreate to have run.
        authMonitor.stopAuth()
    }

    override fun onResume() {
        super.onResume()

        // On every resume, sets the content holder's height to 55 dp converted to pixels, then
        // requests a layout.
        val titleView = findViewById<View>(FeedViewIds.content_holder)
        val layoutParams = titleView.layoutParams
        layoutParams.height = WindowUtil.dpToPx(this, 55f)
        findViewById<View>(FeedViewIds.content_holder).requestLayout()
    }

    private fun loadCommunityInfo(gameId: Int?) {
        // With no usable game id, the community info is cleared and the history step still runs.
        if (null == gameId || gameId <= 0) {
            communityInfo = null
            collectFeedEntity()             // 如果有走了这里就代表 相关请求并没有发出
            return
        }
        // request
        val uid = WGServiceManager.getService(
            SessionServiceProtocol::class.java
        ).userId()

        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(FeedsCommunityInfoProtocol::class.java)
        val param = FeedsCommunityInfoParam()
        param.tgpid = if (TextUtils.isEmpty(uid)) 0 else uid.toLong()
        param.gameId = gameId
        param.from = 3
        val call = service.query(param)
        // Either outcome ends in collectFeedEntity. On failure communityInfo keeps its previous
        // value, and gameName falls back to "" when it is null.
        CacheHttp.request(call, CachePolicy.NetworkOnly, object : ResultCallback<FeedsCommunityInfoRsp> {
            override fun onFailure(call: Call<FeedsCommunityInfoRsp>, code: Int, msg: String, t: Throwable) {
                logger.error(" requestGameCommunityData onFailure  >> failure ")
                collectFeedEntity()
            }

            override fun onSuccess(call: Call<FeedsCommunityInfoRsp>, response: FeedsCommunityInfoRsp) {
                logger.error(" requestGameCommunityData onFailure  >> failure ")
                communityInfo = response
                collectFeedEntity()
            }
        }, FeedsCommunityInfoRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private fun collectFeedEntity() {
        val date = intent.data // 获取跳转协议的数据
        // Proceeds only when the launching URI's strategy parameter equals the literal checked
        // here. A missing data URI or parameter gives null, which does not match.
        if (!date?.getQueryParameter("strategy").equals("xxx")) {
            return
        }

        var entity: ParentFeedsEntity? = null

        // Only article and video content types build an entity; any other type, or a null
        // newsInfo, records nothing.
        if (newsInfo != null && newsInfo?.contentType == FeedType.ArticalNews.getTypeId()) {
            entity = NewsFeedsEntity()
            // Article entries use layout type "1"; video entries use "2".
            entity.layoutType = "1"
            entity.baseFeedsInfo = BaseFeedsInfo().apply {
                contentId = newsInfo!!.contentId
                contentType = newsInfo!!.contentType
                sourceType = newsInfo!!.sourceType
                sourceId = newsInfo!!.sourceId
                commentAppid = newsInfo!!.commentAppid
                gameId = newsInfo!!.gameId
            }

            entity.feedNewsInfo = FeedNewsInfo().apply {
                title = newsInfo!!.title
                author = newsInfo!!.author
                authorIcon = newsInfo!!.authorIcon
                sourcePublishTime =
                    DateUtils.parseDate(newsInfo!!.contentDate)?.time ?: 0L
                contentCover = newsInfo!!.contentCover
                source = newsInfo!!.source
                gameName = communityInfo?.gameName ?: ""
                commentNum = newsInfo!!.totalComment
                // Stores the launching intent's scheme with the entry.
                scheme = intent.scheme
            }
        } else if (newsInfo != null && newsInfo?.contentType == FeedType.VideoNews.getTypeId()) {
            entity = VideoFeedsEntity()
            entity.layoutType = "2"
            entity.baseFeedsInfo = BaseFeedsInfo().apply {
                contentId = newsInfo!!.contentId
                contentType = newsInfo!!.contentType
                sourceType = newsInfo!!.sourceType
                sourceId = newsInfo!!.sourceId
                commentAppid = newsInfo!!.commentAppid
                gameId = newsInfo!!.gameId
            }

            entity.feedVideoInfo = FeedVideoInfo().apply {
                title = newsInfo!!.title
                sourcePublishTime =
                    DateUtils.parseDate(newsInfo!!.contentDate)?.time ?: 0L
                contentCover = newsInfo!!.contentCover
                source = newsInfo!!.source
                videoSourceType = newsInfo!!.videoSourceType
                videoUrl = newsInfo!!.videoUrl
                videoSourceType = newsInfo!!.videoSourceType
                videoSec = newsInfo!!.videoSec
                gameName = communityInfo?.gameName ?: ""
                commentNum = newsInfo!!.totalComment
                scheme = intent.scheme

            }
        }

        // Reached only when one of the two content-type branches built an entity.
        if (entity != null) {
            FeedsReadHistoryStore.addToHistory(entity)
        }
    }
}

/*
 * Shows the detail screen for a single article. dispatchCreate reads iid, articleId and jump_type
 * from the intent extras or the launching URI, builds the views, starts an auth monitor and
 * requests the article from the PROFILE route. A successful reply fills the article fragment,
 * praise bar, optional game item and comment list into their view stubs. An empty reply or a
 * failed request shows the PageHelper empty page with a retry object instead. The refresh layout
 * only pages comments: its ToggleAccumulator reports through onLoadComplete, which turns load-more
 * on or off. The more button opens a share dialog whose only item is a report entry, and share
 * steps are traced as report events.
 */
package com.tencent.wegame.homepage

import android.app.Activity
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import e.t.i.s.state.ToggleAccumulator
import app.swipe.RefreshLayout
import com.tencent.gpframework.common.ALog as AppLog
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.google.gson.Gson
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator as WGServiceManager
import retrofit2.Call
import retrofit2.Response

import java.util.Properties

/**
 * The steps in dispatchCreate must keep their order. pageHelper, mLoadMoreSponsor and session are
 * all set there before any network callback or click handler reads them.
 */
class DetailArticlesActivity : BaseFragmentActivity() {
    companion object {
        /**
         * Shared by every instance; used only to log load failures of the article request.
         */
        val logger = AppLog.ALogger("MainActivity", "DetailArticlesActivity")
    }

    private lateinit var iid: String
    private lateinit var articleId: String
    private var jumpType: Int = 0
    /**
     * Stays null until the first reply that has data. The more button and the share texts read it,
     * so sharing does nothing before the article loads.
     */
    private var articleInfo: ResponseArticlesInfo? = null
    private lateinit var session: SessionServiceProtocol

    private val articlePresenter = ArticleDetailFragment()
    private val gameItemController = DetailGameItemViewController()
    private val commentManager = CommentListView()
    /**
     * Handles the comment input bar. When a comment starts, performStart first calls fling(0) to
     * stop any scroll in progress, then smooth-scrolls the NestedScrollView so the top of the
     * comment list's parent reaches the top. It does nothing while the comment list has no
     * recyclerView.
     */
    private var commentView: CommentStateReset = object : CommentStateReset() {
        override fun performStart() {
            commentManager.recyclerView?.run {
                this@DetailArticlesActivity.findViewById<NestedScrollView>(WeGameResourceIds.scrollViewId).fling(0)
                this@DetailArticlesActivity.findViewById<NestedScrollView>(WeGameResourceIds.scrollViewId)
                    .smoothScrollTo(0, (commentManager.recyclerView?.parent as ViewGroup).top)
            }
        }
    }
    /**
     * Set in initViews. Both onRefreshFinished and updateUIInfo call reset on it, so neither may
     * run before initViews.
     */
    lateinit var mLoadMoreSponsor: ToggleAccumulator

    private var publisherName: String? = null
    private var pageHelper: PageHelper? = null
    private lateinit var authMonitor: AuthMonitor

    /**
     * Runs when auth is created. It refetches the article without showing the loading page and
     * reloads the comment list.
     */
    private fun loadArticleAndComments() {
        loadArticleInfo()
        commentManager.reload()
    }

    private fun initViews() {
        // 通用异常页面处理
        pageHelper = PageHelper(contentView.findViewById<View>(R.id.page_helper_root_view))
        // Closes the screen through supportFinishAfterTransition, so any shared-element exit
        // transition still plays.
        contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                supportFinishAfterTransition()
            }
        })
        contentView.findViewById<ImageView>(WeGameResourceIds.moreButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignored until articleInfo is loaded. These four properties become the report
                // payload of the share dialog, and each share click works on its own copy of them.
                articleInfo?.let {
                    showShareDialog(Properties().apply {
                        setProperty("pos", "1")
                        setProperty("type", "1")
                        setProperty("iid",iid)
                        setProperty("gameId","-1")
                    })
                }
            }
        })

        // The input bar is attached at startup, before the article arrives. Its praise state and
        // comment target are filled in later by updateUIInfo.
        addPageWithId(commentView, R.id.viewstub_input)
        // Pull-to-refresh is off and only load-more is on, which is why onRefresh is empty.
        findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setRefreshEnabled(false)
        findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setLoadEnabled(true)
        findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {

            }

            // When loading finishes, the accumulator is reset so the next load-more starts from a
            // fresh state.
            override fun onRefreshFinished() {
                mLoadMoreSponsor.reset()
            }
        })
        val statusBarHeight = proxyController
        // The second flag of emitResult is named reset here, but onLoadComplete receives it as
        // canLoadMore and uses it to enable or disable loading.
        mLoadMoreSponsor = object : ToggleAccumulator(statusBarHeight) {
            override fun emitResult(accumulate: Boolean, reset: Boolean) {
                this@DetailArticlesActivity.onLoadComplete(accumulate, reset)
            }
        }
    }

    private fun parseIntentExtras() {
        // A missing extra becomes "", so the later isEmpty checks also cover null.
        iid = intent.getStringExtra("iid") ?: ""
        articleId = intent.getStringExtra("articleId") ?: ""
        jumpType = intent.getIntExtra("jump_type", 0)

        // The URI is read only when both extras are empty. If just one id came as an extra, the
        // URI is not consulted. A jump_type of "6" gives 6, while "abc" or a missing value gives
        // 0.
        if (TextUtils.isEmpty(iid) && TextUtils.isEmpty(articleId) && intent.data != null) {
            iid = intent.data.getQueryParameter("iid") ?: ""
            articleId = intent.data.getQueryParameter("articleId") ?: ""
            val jumpType2 = intent.data.getQueryParameter("jump_type") ?: ""
            jumpType = if (!TextUtils.isEmpty(jumpType2)) {
                jumpType2.toIntOrNull() ?: 0
            } else {
                0
            }
        }
        // Needed later by the report item in the share dialog to check whether the user is logged
        // in.
        session = WGServiceManager.getService(SessionServiceProtocol::class.java)
    }

    private fun loadArticleInfo() {
        // Both ids are required. If either is missing, only a toast is shown: the page helper is
        // left as it was, so a loading page started by reloadArticle stays on screen.
        if (TextUtils.isEmpty(iid) || TextUtils.isEmpty(articleId)) {
            ToastUtil.showToast(hostActivity, "articleInterface is null")
            return
        }

        val param = ArtcleInfoParam()
        param.iid = iid
        param.article_id = articleId

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).

                create(ArticleInfoService::class.java)
                .query(param)
        CallExecutor.execute(call, object : ResponseCallback<DataWrap<ResponseArticlesInfo>> {
            override fun onSuccess(
                call: Call<DataWrap<ResponseArticlesInfo>>,
                response: Response<DataWrap<ResponseArticlesInfo>>
            ) {
                // There are three outcomes. A null body shows the disconnect page with
                // RetryReferenceB. A body with null data shows code -1 with RetryReferenceC.
                // Anything else builds the UI. Both failure paths report the request as failed.
                val result = response.body()
                if (result == null) {
                    QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                    pageHelper?.showEmpty(
                        PageHelper.getDisconnectCode(),
                        PageHelper.getDisconnectMessage(), RetryReferenceB(this@DetailArticlesActivity)
                    )
                    return
                }
                if (result.data == null) {
                    logger.error("load more article error ")
                    QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                    pageHelper?.showEmpty(-1, "数据加载失败，请刷新重试", RetryReferenceC(this@DetailArticlesActivity))
                    return
                }

                // The empty or loading page is hidden before the article views are added.
                pageHelper?.hide()

                updateUIInfo(result)
            }

            // A transport failure shows the same disconnect page as a null body, but with
            // RetryReferenceA.
            override fun onFailure(call: Call<DataWrap<ResponseArticlesInfo>>, t: Throwable) {
                logger.error(" detail article onFailure  >> failure ")
                QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                pageHelper?.showEmpty(
                    PageHelper.getDisconnectCode(),
                    PageHelper.getDisconnectMessage(), RetryReferenceA(this@DetailArticlesActivity)
                )
            }
        })
    }

    /**
     * Shows the loading page and then fetches. The auth path calls loadArticleInfo directly, so
     * the loading page does not appear again on re-auth.
     */
    internal fun reloadArticle() {
        pageHelper?.showLoading()
        loadArticleInfo()
    }

    private fun initAuthMonitor() {
        authMonitor = CoreContext.createAuthMonitor()
        // Only AUTH_CREATED triggers a reload of article and comments. AUTH_CLEARED goes to
        // onAuthCleared, and every other event is ignored.
        authMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(eventType: AuthRequest?) {
                when (eventType?.type) {
                    AuthEvent.EventType.AUTH_CREATED -> loadArticleAndComments()
                    AuthEvent.EventType.AUTH_CLEARED -> onAuthCleared()
                    else -> {}
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the monitor that initAuthMonitor started, so auth events no longer reach this
        // activity after it is destroyed.
        authMonitor.stopAuth()
    }

    /**
     * Ends the "02005009" trace that onResume starts, so each visible stretch of the screen is
     * traced as a start/end pair.
     */
    override fun onPause() {
        super.onPause()
        if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
            WGServiceManager.getService(ReportServiceProtocol::class.java)?.traceEventEnd(themeContext, "02005009", null, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
            WGServiceManager.getService(ReportServiceProtocol::class.java)?.traceEventStart(themeContext, "02005009", null, true)
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_article)
        parseIntentExtras()
        initViews()
        initAuthMonitor()
        // Runs after initViews, because reloadArticle needs pageHelper and its success path needs
        // mLoadMoreSponsor.
        reloadArticle()
    }

    /**
     * Always turns off the loading indicator. Load-more stays enabled only when canLoadMore is
     * true. The comment empty view is refreshed only once the list has been attached to a parent.
     */
    fun onLoadComplete(
        accumulate: Boolean,
        canLoadMore: Boolean
    ) {
        findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)?.setLoading(false)
        findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)?.setLoadEnabled(canLoadMore)

        if (commentManager.hasParent()) {
            commentManager.updateEmptyViewVisibility()
        }
    }

//<editor-fold desc="Prepare work">
    private fun updateUIInfo(channelDetail: DataWrap<ResponseArticlesInfo>) {
        articleInfo = channelDetail.data
        // A null ext_data gives a default ExtData, so the extras below are never built from null.
        val extData = parseExtData(articleInfo?.ext_data)
        // Header extras are set only for jumpType 1 and 6. For any other value the fragment shows
        // the article without them.
        if (jumpType == 1) {
            articlePresenter.setExtras(articleInfo?.title, UtilTools.addHttpPrefix(articleInfo?.bg_icon), articleInfo?.tag_list, jumpType, extData)
        }

        if (jumpType == 6) {
            articlePresenter.setExtras(articleInfo?.title, UtilTools.addHttpPrefix(articleInfo?.bg_icon), articleInfo?.tag_list, jumpType, extData)
        }
        addPageWithId(articlePresenter, R.id.viewStub)
        publisherName = articleInfo?.owner_info?.nick
        // Safe at this point, because the callback returns early when data is null.
        articlePresenter.showArticle(articleInfo!!)

        // The praise bar, game item and comment list are set up only when feeds_data and the owner
        // uid are present; without them the article body shows alone and the success report is
        // not sent.
        if (articleInfo != null && articleInfo!!.feeds_data != null && articleInfo?.owner_info?.uid != null) {
            // owner_info.uid is parsed to Int; a non-numeric uid skips starting the comment input.
            articleInfo?.owner_info?.uid?.toIntOrNull()?.let {
                commentView.startComment(it, articleInfo?.iid, CommentSourceType.RE_ARTICLE)
            }
            val detail = articleInfo!!.feeds_data!!
            commentView.onPraiseStateChanged(true)
            // Fills the praise bar from the feed counts: the praise number, whether the user may
            // praise, and the comment count.
            commentView.refreshPraise(detail.great_num, detail.can_great, detail.in_comm_num)

            // The game item page is added only for jumpType 6, using the same extData as the
            // header.
            if (jumpType == 6) {
                gameItemController.setExtras(extData)
                addPageWithId(gameItemController, R.id.viewStub3)
            }

            // 评论列表
            commentManager.setArgument(CommentSourceType.RE_ARTICLE, articleInfo?.owner_info?.uid!!, iid, commentView)
            // Passes the hot-comment count and the total comment count from the same feeds data
            // that fed the praise bar.
            commentManager.setCounts(detail.hot_comm_num, detail.in_comm_num)
            addPageWithId(commentManager, R.id.viewStub4)
            // The accumulator is reset so load-more paging starts fresh for the newly attached
            // comment list.
            mLoadMoreSponsor.reset()
            QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", true)
        }
    }

    /**
     * Parses the raw JSON with Gson. A null string skips parsing and returns a default ExtData.
     */
    fun parseExtData(ext_data: String?): ResponseArticlesInfo.ExtData {
        var extData = ResponseArticlesInfo.ExtData()
        if (ext_data != null) {
            extData = Gson().fromJson(ext_data,ResponseArticlesInfo.ExtData::class.java)
        }
        return extData
    }

    /**
     * The dialog offers only the report item, drawn with access_default_img.
     */
    private fun showShareDialog(pros: Properties) {
        val shareConfig: ArrayList<ShareType> = ArrayList()
        shareConfig.add(ShareType.SHARE_TYPE_REPORT)
        val shareMap = HashMap<ShareType, Int>()
        shareMap[ShareType.SHARE_TYPE_REPORT] = R.drawable.access_default_img

        val shareConfigListener = object : ShareDialog.ShareItemClickListener {
            override fun onInterceptClick(itemView: View, type: ShareType): Boolean {
                // Returning true consumes the click. With no network, every item only shows a
                // warning. The report item opens the login page for logged-out users, or the
                // expose page with uuid=iid for logged-in ones. Other types return false, so the
                // dialog handles them itself.
                if (!NetworkUtils.isNetworkConnected(themeContext)) {
                    ToastUtil.showWarning(ResourceUtils.getString(R.string.no_network))
                    return true
                }
                if (ShareType.SHARE_TYPE_REPORT == type) {
                    if (!session.isUserLoggedIn()) {
                        OpenSDK.peekInstance()
                            .handle(
                                hostActivity,
                                themeContext.resources.getString(R.string.app_page_scheme) + "://app_login"
                            )
                    } else {
                        OpenSDK.peekInstance()
                            .handle(
                                hostActivity,
                                themeContext.resources.getString(R.string.app_page_scheme) + "://app_expose?uuid=" + iid + "&type=" + ContentType.DYNAMIC_STATE.label
                            )
                    }
                    return true
                }
                return false
            }

        }
        val shareActionListener = object : ShareDialogLauncher.ShareActionListener {
            override fun onPrepare() {
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    WGServiceManager.getService(ReportServiceProtocol::class.java)?.traceEvent(
                        themeContext,
                        "15001001", pros)
                }
            }

            override fun onShareTypeClick(shareType: ShareType?) {
                // Each click gets its own copy, so a channel added here never leaks into pros for
                // later clicks. For example, WX_FRIEND gives channel "2", while an unlisted type
                // uses its enum name.
                val cloneProperties = pros.clone() as Properties
                if (shareType != null) {
                    val channelStr =
                        when (shareType) {
                            ShareType.SHARE_TYPE_WX_PYQ -> "1"
                            ShareType.SHARE_TYPE_WX_FRIEND -> "2"
                            ShareType.SHARE_TYPE_QZONE -> "3"
                            ShareType.SHARE_TYPE_QQ -> "4"
                            else -> shareType.name
                        }
                    cloneProperties.put("channel", channelStr)
                }
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    WGServiceManager.getService(ReportServiceProtocol::class.java)?.traceEvent(
                        themeContext, "15001002",
                        cloneProperties)
                }
            }
        }
        // An empty or null title falls back to a formatted string with publisherName, or "" if
        // that is null. Content has its HTML stripped, with its own fallback. The link adds the
        // ids, for example iid=a, article_id=b and jumpType 6 give
        // index.html?iid=a&article_id=b&position=recommend&jumptype=6.
        ShareDialogLauncher
            .showShareDialog(
                themeContext as Activity, articleInfo?.title?.takeIf { it.isNotEmpty() } ?: ResourceUtils.getString(R.string.some_one_publish_dynamic, publisherName
                        ?: ""),
                articleInfo?.content?.takeIf { it.isNotEmpty() }?.let { StringUtils.stripHtml(it) } ?: ResourceUtils.getString(R.string.dynamic_wg, ResourceUtils.getAppName()),
                articleInfo?.bg_icon ?: "",
                "${ApiConfig.baseUrl}/app/game/info/index.html?iid=${articleInfo?.iid
                    ?: ""}&article_id=${articleInfo?.article_id ?: ""}&position=recommend&jumptype=$jumpType",
                shareConfig,
                ShareTypeMap(), shareMap, shareConfigListener, shareActionListener
            )
    }

    private fun onAuthCleared() {

    }
    //</editor-fold>
}

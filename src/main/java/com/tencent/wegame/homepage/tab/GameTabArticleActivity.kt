/*
 * Shows one article with its comment section, reading an iid, an article id and a game id from the
 * launching intent's extras or, when it carries a data URI, from that URI's query parameters.
 * dispatchCreate runs a fixed sequence: read the parameters, build the title bar, set up the page
 * helper, comment input and load-more toggle, then request the article. A successful response
 * fills the share fields, binds the article, configures the comment target and list, and resets
 * the load-more toggle. Failed responses show an empty page with a retry object. The share panel
 * later reads the fields that response filled.
 */
package com.tencent.wegame.homepage.tab

import android.app.Activity
import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewGroup
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.homepage.ArtcleInfoParam
import com.tencent.wegame.homepage.ArticleController
import com.tencent.wegame.homepage.ArticleInfoService
import com.tencent.wegame.homepage.ReArticleController
import com.tencent.wegame.homepage.ResponseArticlesInfo
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegamex.service.business.SessionServiceProtocol
import ui.bar.ImageWidget
import e.t.i.s.state.ToggleAccumulator as ToggleSponsor
import com.tencent.gpframework.common.ALog as AppLog
import app.swipe.RefreshLayout
import app.device2.DensityUtils
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator as WGServiceManager
import cache.http.CallExecutor
import cache.http.ResponseCallback
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Response
import java.util.Properties

class GameTabArticleActivity : AppBaseActivity() {

    /**
     * All three are lateinit and are assigned only in initParams, so reading them before
     * dispatchCreate has run throws.
     */
    private lateinit var articleId: String
    private lateinit var iid: String
    private lateinit var gameId: String

    init {
        // the instance is not kept
        ReArticleController()
    }

    /**
     * Bound and attached to view_stub only after a response with non-null data.
     */
    val articleView = ArticleController()

    /**
     * Attached to view_stub2 only after a successful load that includes feeds_data, which is why
     * updateLoadState checks hasParent before touching it.
     */
    private val containerVc = CommentListView()
    /**
     * When the comment list has a recycler view, performStart calls fling(0) on the outer scroll
     * view and then smooth-scrolls it so that the top of the recycler view's parent sits at the
     * top.
     */
    private var commentManager: CommentStateReset = object : CommentStateReset() {
        override fun performStart() {
            if (containerVc.recyclerView != null) {
                val nestScroll = this@GameTabArticleActivity.findViewById<NestedScrollView>(R.id.scroll_view)
                nestScroll.fling(0)
                nestScroll.smoothScrollTo(0, (containerVc.recyclerView.parent as ViewGroup).top)
            }
        }
    }

    /**
     * Assigned in initViews; loadArticle's success path and the refresh layout's onRefreshFinished
     * both reset it, and its emitResult forwards to updateLoadState.
     */
    lateinit var mLoadMoreSponsor: ToggleSponsor

    /**
     * nickName, shareTitle, articleTitle and coverUrl stay null until an article loads;
     * showSharePanel substitutes string resources or "" for the null ones.
     */
    private var nickName: String? = null

    private var shareTitle: String? = null
    private var articleTitle: String? = null
    private var coverUrl: String? = null

    private lateinit var session: SessionServiceProtocol

    /**
     * Extras are read only when the intent has no data URI, and launch supplies them under the
     * same keys; otherwise all three come from query parameters, and any missing value becomes "".
     */
    private fun initParams() {
        if ( intent.data==null) {
            iid = intent.getStringExtra("iid") ?: ""
            articleId = intent.getStringExtra("articleId") ?: ""
            gameId = intent.getStringExtra("gameId") ?: intent.data?.getQueryParameter("gameId") ?: ""
        } else {
            gameId = intent.data?.getQueryParameter("gameId")?:""
            iid = intent.data.getQueryParameter("iid") ?: ""
            articleId = intent.data.getQueryParameter("articleId") ?: ""
        }
        // The session is used only by the share panel, to decide between the login page and the
        // report page.
        session = WGServiceManager.getService(SessionServiceProtocol::class.java)
    }

    private fun initActionBar() {
        setTitle(ResGet.getString(R.string.details_txt))
        setTitleTextColor(R.color.C7)
        setTitleMargins(0, resources.getDimensionPixelSize(R.dimen.T3))

        val moreBtn = ImageWidget()
        // The properties (pos 3, type 1, iid, gameId) are built on each click and passed to both
        // tracing events in showSharePanel.
        moreBtn.setClickListener(View.OnClickListener {
            val params = Properties()
            params.setProperty("pos", "3")
            params.setProperty("type", "1")
            params.setProperty("iid", iid)
            params.setProperty("gameId", gameId)
            showSharePanel(params)
        })
        titleBar.addRightWidget(moreBtn)
        moreBtn.setImageRes(R.drawable.actionbar_more_black)
        // Converts 13dp to pixels and applies it as the left and right padding of the button.
        val padding = DensityUtils.dp2px(this@GameTabArticleActivity, 13f)
        moreBtn.setPadding2(padding, 0, padding, 0)
    }

    private var pageHelper: PageHelper? = null
    private fun initViews() {
        pageHelper =
                PageHelper(contentView.findViewById(R.id.page_helper_root_view))


        // The comment input is attached here, before any data exists; its target and praise state
        // are set only in loadArticle's success path.
        addPageWithId(commentManager, R.id.viewstub_input)

        val refreshLayout = findViewById<WGRefreshLayout>(R.id.refresh_layout)
        // Pull-to-refresh is turned off and onRefresh does nothing; only load-more is active.
        refreshLayout.setRefreshEnabled(false)
        refreshLayout.setLoadEnabled(true)
        refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
            }

            override fun onRefreshFinished() {
                mLoadMoreSponsor.reset()
            }
        })

        // The toggle is created after the listener that refers to it, which works because the
        // listener reads it only when refreshing finishes.
        mLoadMoreSponsor = object : ToggleSponsor(proxyController) {
            override fun emitResult(success: Boolean, finished: Boolean) {
                updateLoadState(success, finished)
            }
        }
    }

    /**
     * Sends iid and article_id to the article info service on the PROFILE route and handles the
     * result in the callback below.
     */
    private fun loadArticle(){

        val param = ArtcleInfoParam()
        param.iid = iid
        param.article_id = articleId

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(ArticleInfoService::class.java)
                .query(param)

        CallExecutor.execute(call, object : ResponseCallback<DataWrap<ResponseArticlesInfo>> {
            override fun onSuccess(call: Call<DataWrap<ResponseArticlesInfo>>, response: Response<DataWrap<ResponseArticlesInfo>>) {

                // The response can arrive after the activity is gone, and returning here keeps the
                // callback away from its views.
                if (alreadyDestroyed()) {
                    return
                }

                val wrap = response.body()
                // A null body shows the disconnect code and message with RetryReferenceB, while a
                // null data field shows code -1 with a fixed message and RetryReferenceC.
                if (wrap == null) {
                    ArticleController.logger.error("load more article error ")
                    QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                    pageHelper?.showEmpty(PageHelper.getDisconnectCode(), PageHelper.getDisconnectMessage(), RetryReferenceB(this@GameTabArticleActivity))
                    return
                }

                val responseArticlesInfo = wrap.data
                if (responseArticlesInfo == null) {
                    ArticleController.logger.error("load more article error ")
                    QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)

                    pageHelper?.showEmpty(-1, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5", RetryReferenceC(this@GameTabArticleActivity))
                    return
                }


                pageHelper?.hide()


                addPageWithId(articleView, R.id.view_stub)
                // Only the log line looks at wrap.result; the page is built whatever its value is.
                ArticleController.logger.error(" detail article onResponse  >> success = " + (wrap.result == 0))

                val articleInfo = responseArticlesInfo
                nickName = articleInfo.owner_info?.nick
                articleTitle = articleInfo.title
                coverUrl = if (articleInfo.cover?.contains("http") != false) {
                    articleInfo.cover
                } else {
                    "http:" + articleInfo.cover
                }
                // The share description is the article content with its HTML removed.
                shareTitle = StringUtils.stripHtml(articleInfo.content)
                articleView.bindArticle(articleInfo)

                // Without feeds_data the article stays visible, but the comment target, praise
                // counts, comment list, toggle reset and success report are all skipped.
                val feedsData = articleInfo.feeds_data ?: return

                // The owner uid is sent to the comment target as an Int; a missing or empty uid
                // maps to 0, as does a non-numeric or out-of-range uid.
                val hostId: Int = if (articleInfo.owner_info?.uid.isNullOrEmpty()) {
                    0
                } else {
                    val uid: String = articleInfo.owner_info?.uid ?: "0"
                    uid.toIntOrNull() ?: 0
                }

                // Any parse failure leaves gid at 0, so an empty gameId gives 0 and "123" gives
                // 123.
                var gid = 0
                try {
                    gid = gameId.toInt()
                } catch (ignored: Exception) {

                }

                // The target is set first, and only then are the praise state and counts pushed to
                // the comment input.
                commentManager.setCommentTarget(hostId, iid, CommentSourceType.RE_ARTICLE, gid)
                commentManager.onPraiseStateChanged(true)
                commentManager.refreshPraise(feedsData.great_num, feedsData.can_great, feedsData.in_comm_num)

                // The list is given the raw uid string, which may be null, rather than the numeric
                // hostId used for the input.
                containerVc
                        .setArgument(CommentSourceType.RE_ARTICLE,
                                articleInfo.owner_info?.uid,
                                iid, commentManager, CommentListView.DisplayMode.ACTIVITY, gameId)

                containerVc.setCounts(feedsData.hot_comm_num, feedsData.in_comm_num)
                // The list is attached before the toggle is reset, so that updateLoadState finds
                // it with a parent.
                addPageWithId(containerVc, R.id.view_stub2)
                mLoadMoreSponsor.reset()

                QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", true)
            }

            override fun onFailure(call: Call<DataWrap<ResponseArticlesInfo>>, t: Throwable) {
                if (alreadyDestroyed()) {
                    return
                }
                ArticleController.logger.error(" detail article onFailure  >> failure ")
                QualityDataReportUtils.instance.reportHttpRequest("ArticleInfoService", false)
                pageHelper?.showEmpty(PageHelper.getDisconnectCode(), PageHelper.getDisconnectMessage(), RetryReferenceA(this@GameTabArticleActivity))
            }
        })
    }

    /**
     * Shows the loading state and then starts a new request; it is internal, so other code in the
     * module can call it.
     */
    internal fun refreshAll() {
        pageHelper?.showLoading()
        loadArticle()
    }

    /**
     * setContentView must come before the init steps that look up views. initParams must come
     * before refreshAll because the request reads iid and articleId, and initViews must come
     * before it to create pageHelper and the toggle.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_game_tab_article)
        initParams()
        initActionBar()
        initViews()
        refreshAll()
    }

    override val pageName: String
        get() = UserEvent.eventName(UserEventIds.PageId.tab_article_detail_page)

    /**
     * Stops the loading indicator and keeps load-more enabled only when finished is true; the
     * success flag is not read. The refresh layout is looked up again on each call, and a null
     * result is skipped.
     */
    fun updateLoadState(success: Boolean, finished: Boolean) {
        val refreshLayout = findViewById<WGRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setLoading(false)
        refreshLayout?.setLoadEnabled(finished)
        if (containerVc.hasParent()) {
            containerVc.updateEmptyViewVisibility()
        }

    }

    private fun showSharePanel(properties: Properties) {
        // The report type is placed in the disabled list, and paramsMap gives it a drawable; both
        // are handed to the dialog.
        val disableItem = ArrayList<ShareType>()
        disableItem.add(ShareType.SHARE_TYPE_REPORT)

        val shares = ReportReasonMap()
        val paramsMap = HashMap<ShareType, Int>()
        paramsMap.put(ShareType.SHARE_TYPE_REPORT, R.drawable.access_default_img)

        val interceptListener = object : ShareDialog.ShareItemClickListener {
            override fun onInterceptClick(view: View,
                                          shareType: ShareType): Boolean {

                // The interceptor returns true when it has handled a click itself: with no network
                // it shows a warning, and for report it opens either the login page or the expose
                // page for this iid. Every other share type returns false and is left to the
                // dialog.
                if (!NetworkUtils.isNetworkConnected(this@GameTabArticleActivity)) {
                    ToastUtil.showWarning(ResGet.getString(R.string.no_network))
                    return true
                }
                return if (ShareType.SHARE_TYPE_REPORT == shareType) {

                    if (!session.isUserLoggedIn()) {
                        OpenSDK.peekInstance()
                                .handle(hostActivity, this@GameTabArticleActivity.resources.getString(R.string.app_page_scheme) + "://app_login")
                        return true
                    }
                    OpenSDK.peekInstance()
                            .handle(hostActivity,
                                    this@GameTabArticleActivity.resources.getString(R.string.app_page_scheme) + "://app_expose?uuid=" + iid + "&type=" + ContentType.DYNAMIC_STATE.label)
                    return true
                } else false

            }
        }

        val shareActionListener = object : ShareDialogLauncher.ShareActionListener {
            override fun onPrepare() {
                // When the report service is available, the dialog's preparation is traced with
                // the button's properties unchanged.
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    WGServiceManager.getService(ReportServiceProtocol::class.java).traceEvent(
                            this@GameTabArticleActivity, "15001001", properties
                    )
                }
            }

            override fun onShareTypeClick(shareType: ShareType?) {
                // The clone keeps the channel out of the properties that onPrepare traces. The
                // four listed share types map to "1" to "4", any other type uses its enum name,
                // and a null type adds no channel.
                val prop = properties.clone() as Properties
                val channelCode : String?= shareType?.run {
                        when(this){
                            ShareType.SHARE_TYPE_WX_PYQ ->"1"
                            ShareType.SHARE_TYPE_WX_FRIEND->"2"
                            ShareType.SHARE_TYPE_QZONE->"3"
                            ShareType.SHARE_TYPE_QQ->"4"
                             else->name
                        }
                }
                if (channelCode != null) {
                    prop.put("channel",channelCode)
                }
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    WGServiceManager.getService(ReportServiceProtocol::class.java).traceEvent(
                            this@GameTabArticleActivity,
                            "15001002",
                            prop
                    )
                }
            }
        }

        // The title falls back to a formatted string containing the nickname or "", and the
        // description falls back to one containing the app name. The link joins baseUrl with iid,
        // article_id and position=gamearea.
        ShareDialogLauncher.showShareDialog(
                this@GameTabArticleActivity as Activity,
                articleTitle
                        ?: ResGet.getString(R.string.some_one_publish_dynamic, if (nickName == null) "" else nickName),
                shareTitle
                        ?: ResGet.getString(R.string.dynamic_wg, ResGet.getAppName()),
                coverUrl ?: "",
                ApiConfig.baseUrl + "/app/game/info/index.html?iid=" + iid +
                        "&article_id=" + articleId +
                        "&position=" + "gamearea",
                disableItem, shares, paramsMap, interceptListener, shareActionListener
        )
    }

    companion object {

        private val logger = AppLog.ALogger("MainActivity", "DetailArticlesActivity")

        /**
         * Passes the three values as extras, which initParams reads when the intent has no data
         * URI.
         */
        fun launch(context: Context, iid: String, articleId: String, gameId: String) {

            context.startActivity<GameTabArticleActivity>(
                    "iid" to iid,
                    "articleId" to articleId,
                    "gameId" to gameId)
        }
    }


}

/*
 * Shows one video together with its detail panel and comment list. It reads the item id and video
 * id, plus an optional title, cover, tags and start position, from the intent extras or the launch
 * URI. It then requests the stream URLs for the player and the item detail for the feeds and
 * comment panels, and fills each view as its answer arrives. The loaded detail is kept in
 * detailResponse, which gates the share/report sheet and the detail retry after playback. The
 * player is built lazily by playVideoList and released in finish, and a login event reloads the
 * detail and the comments.
 */
package com.tencent.wegame.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.image.RequestManager as WGImageLoader
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.main.feeds.VideoExt
import com.tencent.wegame.main.feeds.WGVideoTitleView
import com.tencent.wegame.moment.fmmoment.models.PlayInfo
import com.tencent.wegame.moment.fmmoment.proto.GetVideoUrlService
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoCompleteView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoAnimaitonSeekBar
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.player.WGVodVideoOpenPlayerView
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.video.event.ControllerAction
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.video.callback.ErrorView
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import kotlinx.android.synthetic.main.activity_video_detail.*
import kotlinx.android.synthetic.main.activity_video_detail.view.*
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import e.t.i.s.state.ToggleAccumulator
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.swipe.RefreshLayout
import app.service2.ServiceLocator as WGServiceManager
import org.jetbrains.anko.startActivity
import retrofit2.Call
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

/**
 * The activity owns the player, the feeds panel and the comment panel. dispatchCreate sets up all
 * three before any network answer can arrive.
 */
class DetailVideoActivity : BaseFragmentActivity() {
    companion object {
        private val log = Logger.TaggedLogger("MainActivity", "VideoDetailActivity")

        /**
         * The item id travels in the "jump_url" extra and the video id in "vid".
         * isFromRecommendPage is not set here, so parseIntentData takes the non-recommend path for
         * these launches.
         */
        fun launch(context: Context, iid: String, vid: String) {
            context.startActivity<DetailVideoActivity>("jump_url" to iid, "vid" to vid)
        }
    }

    /**
     * This is reassigned on every queryVideoDetail call, so onDestroy cancels only the most recent
     * detail request.
     */
    lateinit var detailCall: Call<VideoDetailResponse>
    /**
     * It stays null until a detail request succeeds with non-null data. The share/report entry
     * points and the retry in onItemFinished test it before use.
     */
    var detailResponse: VideoDetailResponse? = null
    private var iid: String? = null
    private var vid: String? = null
    private var uid: String? = null
    private var videoTitle: String? = null
    private var coverUrl: String? = null
    private var tagList: List<String>? = null

    private var nickName: String? = null
    private var shareText: String? = null
    /**
     * This is the start offset handed to seekTo once playback begins. It stays 0 unless the
     * recommend-page intent or URI supplies one.
     */
    private var position: Long? = 0L
    /**
     * When true, the title, tags and uid come from the intent, and applyExtData is skipped when
     * the detail arrives.
     */
    private var fromRecommend = false

    private var playerConfig: VideoBuilder? = null
    private var playerManager: VideoPlayer? = null

    private val feedsPanel = VideoDetailController()

    init {
        VideoCommentsController()
    }

    private val commentPanel = CommentListView()

    /**
     * This is passed to the comment panel as its callback. It also serves as the page mounted in
     * the input stub and as the target for praise state.
     */
    private var commentListener: CommentStateReset = object : CommentStateReset() {
        override fun performStart() {
            if (commentPanel.recyclerView != null) {
                // Stopping any running fling first keeps it from fighting the smooth scroll that
                // brings the comment list's container to the top.
                scrollViewId.fling(0)
                scrollViewId.smoothScrollTo(0, (commentPanel.recyclerView.parent as ViewGroup).top)
            }
        }
    }
    /**
     * The object built here is used by updateLoadState through emitResult and is reset after a
     * load-more finishes or after a detail reload.
     */
    private lateinit var loadMoreSponsor: ToggleAccumulator
    private lateinit var session: SessionServiceProtocol
    private lateinit var authMonitor: AuthMonitor

    /**
     * The precedence runs as follows. The recommend flag comes from the boolean extra or from a
     * URI query value equal to "true". In recommend mode the extras are read first, and the URI is
     * read only when both vid and iid extras are empty. Outside recommend mode only the vid and
     * iid extras are read. Finally, an empty vid with a URI present replaces both vid and iid from
     * the URI.
     */
    private fun parseIntentData() {
        fromRecommend = intent.getBooleanExtra("isFromRecommendPage", false)
        if (!fromRecommend) {
            // Only the literal text "true" in the query counts, and a missing parameter becomes an
            // empty string, which never matches.
            fromRecommend = TextUtils.equals(true.toString(), intent.data?.getQueryParameter("isFromRecommendPage") ?: "")
        }

        if (fromRecommend) {
            // Every missing value becomes an empty string instead of null, which applyExtData
            // relies on when it compares vid with "".
            vid = intent.getStringExtra("vid") ?: ""
            iid = intent.getStringExtra("jump_url") ?: ""
            if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(iid)) {
                vid = intent.data?.getQueryParameter("vid") ?: ""
                iid = intent.data?.getQueryParameter("jump_url") ?: ""
                uid = intent.data?.getQueryParameter("uid") ?: ""
                videoTitle = intent.data?.getQueryParameter("videoTitle") ?: ""
                coverUrl = intent.data?.getQueryParameter("coverUrl") ?: ""
                val tagListStr = intent.data?.getQueryParameter("tagList") ?: ""
                // tags arrive joined with a custom separator
                tagList = tagListStr.split("(x?y!z^)")
                val fileSizeStr = intent.data?.getQueryParameter("fileSize") ?: ""
                fileSizeStr.toIntOrNull()
                val positionStr = intent.data?.getQueryParameter("position") ?: ""
                // A missing or non-numeric position falls back to 0.
                position = positionStr.toLongOrNull() ?: 0L
            } else {
                uid = intent.getStringExtra("uid") ?: ""
                videoTitle = intent.getStringExtra("videoTitle") ?: ""
                coverUrl = intent.getStringExtra("coverUrl") ?: ""
                tagList = intent.getStringArrayListExtra("tagList")
                val fileSize = intent.getIntExtra("fileSize", 0)
                position = intent.getLongExtra("position", 0L)
            }
        } else {
            vid = intent.getStringExtra("vid") ?: ""
            iid = intent.getStringExtra("jump_url") ?: ""
        }
        // This also overwrites iid from the URI, even when a jump_url extra was present.
        if (TextUtils.isEmpty(vid)) {
            if (intent.data != null) {
                vid = intent.data?.getQueryParameter("vid") ?: ""
                iid = intent.data?.getQueryParameter("jump_url") ?: ""
            }
        }
        // The session is needed later by the report click handler to decide between the login page
        // and the report page.
        session = WGServiceManager.getService(SessionServiceProtocol::class.java)
        log.info("movie Data $vid, $iid, $uid, $title, $coverUrl")
    }

    /**
     * This is triggered by a login event, so the detail and comments are refetched under the new
     * session.
     */
    private fun reload() {
        queryVideoDetail()
        commentPanel.reload()
    }

    private fun setupViews() {
        // Recommend launches already carry a title and tags, so the panels are configured now.
        // Other launches get these values later from applyExtData.
        if (fromRecommend) {
            feedsPanel.setExtras(videoTitle, tagList)
            commentPanel.setArgument(CommentSourceType.RE_VIDEO, uid, iid, commentListener)
        }
        val params = playerContainer.layoutParams as ConstraintLayout.LayoutParams
        // The player height is 201/360 of the screen width. For example, a 1080-pixel-wide screen
        // gives 1080 * 201 / 360 = 603 pixels.
        params.height = (DeviceUtils.getScreenWidth(this) * 201 / 360).toInt()
        playerContainer.layoutParams = params
        addPageWithId(feedsPanel, R.id.stubView)
        addPageWithId(commentListener, R.id.viewStubInput)
        loadMoreSponsor = object : ToggleAccumulator(commentPanel) {
            override fun emitResult(isFree: Boolean, canLoadMore: Boolean) {
                updateLoadState(canLoadMore)
            }
        }

        // Pull-to-refresh is turned off, and only load-more at the bottom is used. updateLoadState
        // later toggles load-more according to whether more comments exist.
        contentView.refreshLayout.setRefreshEnabled(false)
        contentView.refreshLayout.setLoadEnabled(true)
        contentView.refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
            }

            override fun onRefreshFinished() {
                loadMoreSponsor.reset()
            }
        })

        loadMoreSponsor = object : ToggleAccumulator(proxyController) {
            override fun emitResult(isFree: Boolean, canLoadMore: Boolean) {
                updateLoadState(canLoadMore)
            }
        }
    }

    /**
     * The detail request is made without caching. A response with null data is reported as a
     * failed request. The inner JSON string in data is parsed into VideoSubInfo, and all binding
     * happens only when that parse yields an object.
     */
    private fun queryVideoDetail() {
        val param = VideoDetailParam()
        param.iid = iid
        detailCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(VideoDetailDateService::class.java).query(param)
        CacheHttp.request(detailCall, CachePolicy.NetworkOnly, object : ResultCallback<VideoDetailResponse> {

            override fun onFailure(call: Call<VideoDetailResponse>, code: Int, msg: String, e: Throwable) {
                log.error("query video detail info error $e")
                // The server message is shown to the user as a toast, and the failure is recorded
                // in the quality report.
                ToastUtil.showToast(hostActivity, msg)
                QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", false)
            }

            override fun onSuccess(call: Call<VideoDetailResponse>, response: VideoDetailResponse) {

                if (response.data == null) {
                    log.error("query recommend feeds list error, code=" + response.result)
                    QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", false)
                    return

                }
                val dy = response.data!!
                this@DetailVideoActivity.detailResponse = response

                this@DetailVideoActivity.nickName = response.owner_info?.nick
                val extData = response.ext_data
                // dy.data is itself a JSON string. If it parses to null, no panel is bound and no
                // success report is sent.
                val moment: VideoSubInfo? = Gson().fromJson(dy.data, VideoSubInfo::class.java)
                moment?.let {
                    shareText = it.content
                    // Recommend launches keep their intent-supplied values, so only other launches
                    // adopt the title, cover, tags and, when needed, the vid from ext_data.
                    if (!fromRecommend && extData != null) {
                        applyExtData(extData, response.owner_info?.uid)
                    }
                    // The feeds panel is bound only when owner info is present.
                    response.owner_info?.let { it1 ->
                        feedsPanel.bindVideoDetail(dy, it, it1)
                    }
                    if (!fromRecommend && it.video != null) {
                        formatFileSize(it.video!!.filesize)
                    }

                    // A non-numeric owner uid makes parseInt throw. The catch then skips the rest
                    // of this block, including mounting the comment panel and resetting the
                    // load-more accumulator.
                    try {
                        commentPanel.setCounts(dy.hot_comm_num, dy.in_comm_num)

                        if (response.owner_info?.uid != null && this@DetailVideoActivity.iid != null) {
                            commentListener.setCommentTarget(Integer.parseInt(response.owner_info?.uid!!), iid, CommentSourceType.RE_VIDEO, 0)
                            commentListener.onPraiseStateChanged(true)
                            commentListener.refreshPraise(dy.great_num, dy.can_great, dy.in_comm_num)
                            commentPanel.setArgument(CommentSourceType.RE_VIDEO, this@DetailVideoActivity.uid, iid, commentListener)
                        }
                        // The comment panel is mounted only after its counts and arguments are
                        // set, so its first load sees the right target.
                        addPageWithId(commentPanel, R.id.stubView3)
                        loadMoreSponsor.reset()
                    } catch (e: Exception) {
                    }
                    QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", true)
                }
            }
        }, VideoDetailResponse::class.java, CacheHttp.buildCacheKey(detailCall.request(), ""))
    }

    /**
     * A login (AUTH_CREATED) refetches detail and comments. A logout (AUTH_CLEARED) goes to
     * clearState, and every other event is ignored.
     */
    private fun initAuthMonitor() {
        authMonitor = CoreContext.createAuthMonitor()
        authMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(event: AuthRequest?) {
                when (event?.type) {
                    AuthEvent.EventType.AUTH_CREATED -> this@DetailVideoActivity.reload()
                    AuthEvent.EventType.AUTH_CLEARED -> clearState()
                    else -> {}
                }
            }
        })
    }

    private fun clearState() {
    }


    /**
     * The player is stopped and released here, before the window closes, rather than in onDestroy.
     * Clearing the image loader drops the builder's reference to this activity's listener. Errors
     * are only printed, so super.finish always runs.
     */
    override fun finish() {
        try {
            playerManager?.stop()
            playerManager?.release()
            playerConfig?.setImageLoader(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }

    /**
     * Playback pauses with the activity, and onResume hands control back to the player when the
     * activity returns.
     */
    override fun onPause() {
        log.info("onPause")
        playerManager?.pause()
        super.onPause()
    }

    override fun onResume() {
        log.info("onResume")
        playerManager?.onResume()
        super.onResume()
    }

    override fun onStop() {
        log.info("onStop")
        super.onStop()
    }

    override fun onDestroy() {

        log.info("onDestroy")
        // Cancelling the request keeps its callback from binding views of a destroyed activity.
        // This needs detailCall to be initialised, which dispatchCreate ensures by calling
        // queryVideoDetail.
        detailCall.cancel()
        super.onDestroy()
        authMonitor.stopAuth()

        fromRecommend = false
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        if (newConfig == null) return

        log.info("VideoDetailActivity=====onConfigurationChanged")

    }

    override val pageName: String get() {
        return "01004003"
    }

    /**
     * The order matters. The layout must exist before setupViews reads its views, and
     * parseIntentData must run first because setupViews branches on fromRecommend. Play info is
     * requested only when vid is already known. Otherwise applyExtData requests it once the detail
     * reveals the vid.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_video_detail)

        log.info("onCreate")
        parseIntentData()
        setupViews()
        if (!TextUtils.isEmpty(vid)) {
            queryPlayInfo(vid!!)
        }
        initAuthMonitor()
        queryVideoDetail()
    }

    override fun isLifecycleEnabled(): Boolean {
        return false
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The player gets the first chance at the back key. The activity handles it only when
        // there is no player or the player does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && playerManager?.onKeyDown(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This is called through the load-more accumulator. It ends the loading indicator and allows
     * another load-more only when more items exist. The empty view is refreshed only when the
     * comment panel is attached.
     */
    fun updateLoadState(hasMore: Boolean) {

        refreshLayout?.setLoading(false)
        refreshLayout?.setLoadEnabled(hasMore)

        if (commentPanel.hasParent()) {
            commentPanel.updateEmptyViewVisibility()
        }
    }

    /**
     * The stream request is made without caching. On failure, a blank server message is replaced
     * with a string resource before the in-player error view appears. Success with an empty
     * defaultUrl also shows that view. A response with an empty data list leaves the container
     * unchanged.
     */
    fun queryPlayInfo(vid: String) {
        val videoCall = ApiConfig.getClient(ApiConfig.Endpoint.VIDEO)
                .create(GetVideoUrlService::class.java)
                .query(vid, 1, 1, "20,30,40", 123456)
        CacheHttp.request(videoCall, CachePolicy.NetworkOnly, object : ResultCallback<PlayInfo> {
            override fun onFailure(call: Call<PlayInfo>, code: Int, msg: String, e: Throwable) {
                val newErrorMsg = if (TextUtils.isEmpty(msg)) ResGet.getString(R.string.detail_video_activity) else msg
                showErrorMessage(newErrorMsg)
            }

            override fun onSuccess(call: Call<PlayInfo>, playInfo: PlayInfo) {
                // This guard stops a late response from creating a player for an activity that is
                // already destroyed.
                if (alreadyDestroyed())
                    return

                if (TextUtils.isEmpty(playInfo.defaultUrl)) {
                    Logger.error("mira", ResGet.getString(R.string.detail_video_activity_1))
                    val errorMsg = ResGet.getString(R.string.detail_video_activity)
                    showErrorMessage(errorMsg)
                    return
                }
                val moments = playInfo.data
                if ((moments?.size ?: 0) > 0) {
                    val list = ShortVideoListHelper.buildFeedItems(playInfo.data!!)

                    Logger.debug("mira", "videoList:" + list?.toString())
                    playVideoList(list)
                }
            }

        }, PlayInfo::class.java, CacheHttp.buildCacheKey(videoCall.request(), ""))
    }

    /**
     * Each call builds a new player through initPlayer and clears the container first, so a
     * previous player's view or the error view is replaced. The first stream's definition becomes
     * the default one. After play starts, the player seeks to the saved position. The extras map
     * is created ahead of time because the cover URL is written into it below.
     */
    fun playVideoList(videoList: ArrayList<VideoStreamInfo>) {
        initPlayer(PlayerType2.IJK)
        if (playerConfig?.extras == null) {
            playerConfig?.extras = HashMap()
        }
        playerContainer.removeAllViews()
        playerManager?.attachView(this@DetailVideoActivity as? Activity, playerContainer)

        playerManager?.play(hostActivity, "", VideoPlayerInfo().apply {
            defaultDefinition = videoList.firstOrNull()?.definition
            videoStreamList = videoList
        }, VideoType2.VIDEO_TYPE_URL, hashMapOf<String, Any>("title" to (videoTitle ?: "")))

        playerManager?.reportEvent(ReportProperties.buildPlayProperties(vid, PlayFrom.news_detail_video))
        playerManager?.seekTo(position ?: 0L)

        // The title and cover image are passed to the player only when a cover URL is known.
        if (!TextUtils.isEmpty(coverUrl)) {
            playerManager?.setTitle(videoTitle
                    ?: "")
            playerConfig?.extras!!.put("videoImageUrl", coverUrl)
        }


        playerManager?.setAutoPlay2(true)
    }


    /**
     * This runs only for non-recommend launches. When the vid is still an empty string, it is read
     * from the JSON in ext_data and play info is requested then. It also replaces the uid, title,
     * cover and tags and redraws the feeds panel.
     */
    private fun applyExtData(extData: Ext_data, ownerUid: String?) {
        if ("" == vid) {
            val videoExt = Gson().fromJson(extData.ext_data, VideoExt::class.java)
            vid = videoExt?.vid ?: ""
            if (!TextUtils.isEmpty(vid))
                queryPlayInfo(vid!!)

        }

        uid = ownerUid
        videoTitle = extData.title
        coverUrl = extData.bg_icon
        // A missing tag list becomes a single empty tag rather than null (an ArrayList, as the panel reads it).
        tagList = extData.tag_list ?: arrayListOf("")

        feedsPanel.setExtras(videoTitle, tagList)
        feedsPanel.notifyDataChanged()

    }

    private fun formatFileSize(filesize: Int) {
        val format = DecimalFormat("#.0")
        var fileStr = format.format(filesize / 1024.0f / 1024.0f)
        if (fileStr.startsWith(".")) {
            fileStr = "0" + fileStr
        }
    }

    /**
     * The error view is created once and then reused. Each call to showErrorMessage moves it back
     * into the player container.
     */
    private var errorView: WGVideoPlayErrorView? = null

    /**
     * Within the error view, the primary action closes the activity, and the secondary action
     * requests play info again when a vid is known. The more action opens the report sheet, but
     * only after the detail has loaded.
     */
    private fun showErrorMessage(newErrorMsg: String) {
        if (errorView == null) {
            errorView = WGVideoPlayErrorView(this@DetailVideoActivity).apply {
                setErrString(newErrorMsg)
                setIVideoPlayerrorListener(object : ErrorView.ErrorListener {
                    override fun UIClickResponse(action: ControllerAction?) {
                        if (ControllerAction.MORE_CLICK == action && null != detailResponse) {
                            val properties = Properties()
                            properties.setProperty("pos", "1")
                            properties.setProperty("type", "2")
                            properties.setProperty("iid", iid)
                            properties.setProperty("gameId", "-1")
                            reportShare(properties)
                        }
                    }

                    override fun onPrimaryAction() {
                        finish()
                    }

                    override fun onSecondaryAction() {
                        if (!TextUtils.isEmpty(vid)) {
                            queryPlayInfo(vid!!)
                        }
                    }
                })
            }
        }
        playerContainer?.removeAllViews()
        playerContainer?.addView(errorView)

    }

    /**
     * The caller must have checked that detailResponse is non-null. Both call sites do so before
     * building the properties. The sheet shows only the report channel, and its share title falls
     * back to a "someone published" string built from the owner's nickname.
     */
    private fun reportShare(properties: Properties) {
        val channels = ArrayList<ShareType>()
        channels.add(ShareType.SHARE_TYPE_REPORT)
        val shareTypeNameMap = ShareTypeMap()
        val shareTypeIconMap = HashMap<ShareType, Int>()
        shareTypeIconMap[ShareType.SHARE_TYPE_REPORT] = R.drawable.access_default_img
        val itemClickListener = object : ShareDialog.ShareItemClickListener {
            // Returning true consumes the click. With no network, a warning is shown and the click
            // is consumed. The report channel leads to the login page when no user is logged in,
            // and otherwise to the report page for this item. Any other channel is left to the
            // dialog.
            override fun onInterceptClick(dialog: View?, shareType: ShareType?): Boolean {
                if (!NetworkUtils.isNetworkConnected(this@DetailVideoActivity)) {
                    ToastUtil.showWarning(ResGet.getString(R.string.no_network))
                    return true
                }
                if (ShareType.SHARE_TYPE_REPORT == shareType) {

                    if (!session.isUserLoggedIn()) {
                        OpenSDK.getInstance().handle(hostActivity, this@DetailVideoActivity.resources.getString(R.string.app_page_scheme) + "://app_login")

                    } else {
                        OpenSDK.getInstance().handle(hostActivity, this@DetailVideoActivity.resources.getString(R.string.app_page_scheme) + "://app_expose?" +
                                "uuid=" + iid + "&type=" + ContentType.DYNAMIC_STATE.label)

                    }
                    return true
                } else {
                    return false
                }
            }
        }
        val actionListener = object : ShareDialogLauncher.ShareActionListener {
            override fun onPrepare() {
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    val service = WGServiceManager.getService(ReportServiceProtocol::class.java)
                    service.traceEvent(this@DetailVideoActivity,
                            "15001001", properties)
                }
            }

            // Working on a clone keeps the channel key out of the base properties, which onPrepare
            // also reports. The WeChat and QQ channels map to codes "1" to "4", and any other
            // channel is sent under its enum name.
            override fun onShareTypeClick(shareType: ShareType?) {
                val p = properties.clone() as Properties
                if (shareType != null) {
                    val s: String
                    s = when (shareType) {
                        ShareType.SHARE_TYPE_WX_PYQ -> "1"
                        ShareType.SHARE_TYPE_WX_FRIEND -> "2"
                        ShareType.SHARE_TYPE_QZONE -> "3"
                        ShareType.SHARE_TYPE_QQ -> "4"
                        else -> shareType.name
                    }
                    p["channel"] = s
                }
                if (WGServiceManager.getService(ReportServiceProtocol::class.java) != null) {
                    val service = WGServiceManager.getService(ReportServiceProtocol::class.java)
                    service.traceEvent(this@DetailVideoActivity,
                            "15001002", p)
                }
            }
        }
        ShareDialogLauncher.showShareDialog(this,
                detailResponse!!.ext_data?.title
                        ?: ResGet.getString(R.string.some_one_publish_dynamic, nickName ?: ""),
                shareText
                        ?: ResGet.getString(R.string.dynamic_wg, ResGet.getAppName()),
                detailResponse!!.ext_data?.bg_icon
                        ?: "",
                ApiConfig.baseUrl + "/app/game/info/index.html?iid=" + iid + "&position=recommend",
                channels, shareTypeNameMap, shareTypeIconMap, itemClickListener, actionListener)

    }

    /**
     * 播放器初始化
     */
    private fun initPlayer(playerType: PlayerType2) {
        // The builder is created once and reused by later calls, while a new player is created on
        // every call. playerListener is a property initialised with the activity, so it is already
        // set when this runs.
        if (playerConfig == null) {
            VideoBuilder.createDefault().apply {
                enableGesture = true
                fullScreenButton = true
                autoReplay = false
                loadingViewClass = WGVideoLoadingView::class.java
                netChangeHintViewClass = WGNetChangeHintView::class.java
                errorViewClass = WGShortPlayErrorView::class.java
                seekBarClass = WGVideoAnimaitonSeekBar::class.java
                completeViewClass = WGShortVideoCompleteView::class.java
                openPlayerViewClass = WGVodVideoOpenPlayerView::class.java
                titleViewClass = WGVideoTitleView::class.java
                showDanmu = false
                showMoreButton = true
                showShare = true
                keepScreenOn = true
                isRetryable = true
                setImageLoader(playerListener)
            }.also {
                this.playerConfig = it
            }
        }
        playerManager = VideoPlayerFactory.instance.createPlayer(this@DetailVideoActivity, playerConfig, playerType)
        playerManager?.setPlayerListener(object : EmptyPlaybackListener() {
            override fun onFullscreenChanged(v: Boolean) {
                super.onFullscreenChanged(v)
                // The comment input is hidden while the player is full screen and shown again when
                // full screen is left.
                commentListener.contentView.visibility = if (v) View.GONE else View.VISIBLE
            }

            override fun onItemAdded(b: VideoItem?) {
                super.onItemAdded(b)
            }

            override fun onItemFinished(b: VideoItem?) {
                super.onItemFinished(b)
                // If the detail request failed earlier, the end of a video is used as a chance to
                // retry it.
                if (detailResponse == null)
                    queryVideoDetail()
            }

            // The player's more button opens the same report sheet as the error view, and only
            // after the detail has loaded.
            override fun showMore() {
                super.showMore()
                if (null != detailResponse) {
                    val properties = Properties()
                    properties.setProperty("pos", "1")
                    properties.setProperty("type", "2")
                    properties.setProperty("iid", iid)
                    properties.setProperty("gameId", "-1")
                    reportShare(properties)
                }
            }
        })
    }

    private val playerListener: VideoBuilder.ImageLoader = object : VideoBuilder.ImageLoader {
        override fun loadImage(iv: ImageView?, url: String?) {
            // The image is loaded only when there is a target view and a non-empty URL, and the
            // activity has not been destroyed.
            if (iv != null && !alreadyDestroyed() && !TextUtils.isEmpty(url)) {
                WGImageLoader.with(this@DetailVideoActivity).load(url).into(iv)
            }
        }

    }
}

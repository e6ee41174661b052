/*
 * Shows one game-tab video with its detail, comments and a report-only share dialog. The vid, iid
 * and gameId arrive through intent extras or a URI query; if a vid is already known, playback
 * starts before the detail request returns. The detail request fills the title, description, image
 * and owner fields, binds the header controller and starts playback if the response supplies the
 * first vid. It then wires the comment input and adds the comment list. The refresh layout's
 * load-more state is driven by a ToggleAccumulator whose result feeds handleLoadMoreFinished, and
 * the player's more button and the error view both open the same share dialog.
 */
package com.tencent.wegame.homepage.tab

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.homepage.GameTabVideoController
import com.tencent.wegame.homepage.ReArticleController
import com.tencent.wegame.homepage.VideoDetailDateService
import com.tencent.wegame.homepage.VideoDetailParam
import com.tencent.wegame.homepage.VideoDetailResponse
import com.tencent.wegame.homepage.VideoSubInfo
import com.tencent.wegame.main.feeds.WGVideoTitleView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoCompleteView
import com.tencent.wegame.player.PlayerType2 as PlayerType
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoAnimaitonSeekBar
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.player.WGVodVideoOpenPlayerView
import com.tencent.wegame.service.business.CommentTypes as BusinessTypes
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegame.share.ShareType.SHARE_TYPE_QQ
import com.tencent.wegame.share.ShareType.SHARE_TYPE_QZONE
import com.tencent.wegame.share.ShareType.SHARE_TYPE_REPORT
import com.tencent.wegame.share.ShareType.SHARE_TYPE_WX_FRIEND
import com.tencent.wegame.share.ShareType.SHARE_TYPE_WX_PYQ
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoType2 as VideoType
import com.tencent.wegame.video.callback.ErrorView
import com.tencent.wegame.video.event.ControllerAction
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegamex.service.business.SessionServiceProtocol

import e.t.i.s.state.ToggleAccumulator
import com.tencent.gpframework.common.ALog as LogUtil
import app.swipe.RefreshLayout
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator as WGServiceManager
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import org.jetbrains.anko.startActivity
import retrofit2.Call

import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

/**
 * 视频详情页（游戏tab视频流视频）
 */
class GameTabVideoActivity : BaseFragmentActivity() {

  /**
   * Created anew by every initPlayer call, while videoBuilder is created once and reused.
   */
  private var player: VideoPlayer? = null
  private var videoBuilder: VideoBuilder? = null

  /**
   * The four fields below are filled only by a successful detail response and are read later by
   * playVideo, updateImageUrl and the share dialog; until then they stay null.
   */
  private var ownerNick: String? = null
  private var title: String? = null
  private var desc: String? = null
  private var imageUrl : String? = null

  /**
   * These three are assigned in parseIntentParams before any other use; each missing value becomes
   * an empty string rather than null.
   */
  private lateinit var iid: String
  private lateinit var videoId: String
  private lateinit var gameId: String

  private lateinit var session: SessionServiceProtocol

  init {
    ReArticleController()
  }

  private val mContainerVc = CommentListView()
  /**
   * Comment input controller; when it starts, it stops any fling on the scroll view and
   * smooth-scrolls so the comment list's parent sits at the top.
   */
  private var mActivityPublishInputViewController = object : CommentStateReset() {
    override fun performStart() {
      // The list's RecyclerView may not exist yet, since the comment list page is attached only
      // after the detail request succeeds.
      if (mContainerVc.recyclerView != null) {
        this@GameTabVideoActivity.findViewById<NestedScrollView>(WeGameResourceIds.scroll_view).fling(0)
        this@GameTabVideoActivity.findViewById<NestedScrollView>(WeGameResourceIds.scroll_view)
            .smoothScrollTo(0, (mContainerVc.recyclerView.parent as ViewGroup).top)
      }
    }
  }

  private val videoController = GameTabVideoController()

  lateinit var mLoadMoreSponsor: ToggleAccumulator

  /**
   * Used by the player for cover images; loads are skipped once the activity is destroyed or when
   * the URL is empty.
   */
  private val imageLoader = object : VideoBuilder.ImageLoader {
    override fun loadImage(imageView: ImageView?, rawUrl: String?) {
      if (imageView != null && !alreadyDestroyed() && !TextUtils.isEmpty(rawUrl)) {
        RequestManager.with(this@GameTabVideoActivity).load(rawUrl).into(imageView)
      }
    }
  }

  override fun isLifecycleEnabled(): Boolean
    = false

  override val pageName: String
    get() = UserEvent.eventName(UserEventIds.PageId.tab_video_detail_page)

  /**
   * Releases the player and drops the builder's image loader before finishing; any exception is
   * printed and swallowed so super.finish() still runs.
   */
  override fun finish() {
    try {
      player?.start()
      player?.release()//释放播放器
      videoBuilder?.setImageLoader(null)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    super.finish()
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
  }

  override fun onDestroy() {
    logger.info("onDestroy")
    super.onDestroy()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // The back key is offered to the player first; only when the player reports it handled does
    // the activity consume the event without its own back handling.
    return if (keyCode == KeyEvent.KEYCODE_BACK && player?.onKeyDown(keyCode, event) == true) true else super.onKeyDown(keyCode, event)
  }

  override fun onPause() {
    // Playback is stopped whenever the activity leaves the foreground, and onResume hands
    // resumption back to the player.
    player?.stop()
    super.onPause()
  }

  override fun onResume() {
    logger.info("onResume")
    player?.onResume()
    super.onResume()
  }

  override fun onStop() {
    logger.info("onStop")
    super.onStop()
  }

  override fun dispatchCreate() {
    super.dispatchCreate()
    // The layout must be set before parsing and initViews, because initViews and playVideo look up
    // views by id.
    setContentView(R.layout.activity_game_tab_video)
    parseIntentParams()
    initViews()
  }

  private fun parseIntentParams() {
    // Extras are used for in-app launches such as launch(); a data URI takes precedence and
    // supplies the same keys as query parameters.
    if (intent.data == null) {
      videoId = intent.getStringExtra("vid") ?: ""
      iid = intent.getStringExtra("iid") ?: ""
      gameId = intent.getStringExtra("gameId") ?: ""
    } else {
      videoId = intent.data.getQueryParameter("vid") ?: ""
      iid = intent.data.getQueryParameter("iid") ?: ""
      gameId = intent.data.getQueryParameter("gameId") ?: ""
    }

    // When both iid and vid are empty and a URI exists, both are read again from its query.
    if (TextUtils.isEmpty(iid)) {
      if (TextUtils.isEmpty(videoId)) {
        if (intent.data != null) {
          iid = intent.data.getQueryParameter("iid") ?: ""
          videoId = intent.data.getQueryParameter("vid") ?: ""
        }
      }
    }
    session = WGServiceManager.getService(SessionServiceProtocol::class.java)
  }

  private fun initViews() {
    // Playback starts before the detail request, so an intent that carries a vid plays at once; an
    // intent with only an iid waits for the response to supply one.
    playVideoIfPresent()

    addPageWithId(videoController, R.id.view_stub)
    addPageWithId(mActivityPublishInputViewController, R.id.viewstub_input)

    // Pull-to-refresh is disabled and only load-more is used; onRefreshFinished resets the
    // accumulator.
    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setRefreshEnabled(false)
    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setLoadEnabled(true)
    contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
      override fun onRefresh() {
      }

      override fun onRefreshFinished() {
        mLoadMoreSponsor.reset()
      }
    })

    // Assigned before loadVideoDetail, because the success callback calls mLoadMoreSponsor.reset()
    // on this lateinit field.
    mLoadMoreSponsor = object : ToggleAccumulator(proxyController) {
      override fun emitResult(success: Boolean, hasMore: Boolean) {
        handleLoadMoreFinished(success, hasMore)
      }
    }
    loadVideoDetail()
  }

  private fun playVideoIfPresent() {
    if (!TextUtils.isEmpty(videoId)) {
      playVideo(videoId)
    }
  }

  private fun loadVideoDetail() {
    // The request carries only the iid and uses CachePolicy.NetworkOnly.
    val param = VideoDetailParam()
    param.iid = iid
    val videoDetailDataService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(VideoDetailDateService::class.java)
    val call = videoDetailDataService.query(param)
    CacheHttp.enqueue(
        call, CachePolicy.NetworkOnly,
        object : ResultCallback<VideoDetailResponse> {


          override fun onFailure(call: Call<VideoDetailResponse>, errorCode: Int, msg: String, t: Throwable) {
            logger.error("query video detail info error " + t)
            QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", false)

            // Only when nothing is playing does a failure replace the player area with the error
            // view; the server message is used if present, else a string resource.
            if (TextUtils.isEmpty(videoId)) {
              val error = if (TextUtils.isEmpty(msg)) ResGet.getString(R.string.detail_video_activity) else msg
              showPlayErrorView(error)
            }
          }

          override fun onSuccess(call: Call<VideoDetailResponse>, response: VideoDetailResponse) {
            val data = response.data
            // A response without data counts as a failed request for quality reporting and leaves
            // the page without comments or praise state.
            if (data == null) {
              logger.error("query recommend feeds list error, code=" + response.result)
              QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", false)
              return
            }
            if (data.data != null) {
              // The inner data field holds a JSON string parsed into VideoSubInfo; the header
              // controller is bound only when owner info is present.
              val subInfo = parseVideoInfo(data.data!!)
              ownerNick = response.owner_info?.nick
              title = subInfo?.video?.title
              desc = subInfo?.abstract
              imageUrl = subInfo?.video?.imgurl
              val ownerInfo = response.owner_info
              if (ownerInfo != null) {
                videoController.bindVideoInfo(data, subInfo, ownerInfo)
              }

              subInfo?.video?.imgurl?.let {
                updateImageUrl(it)
              }

              val vid = subInfo?.video?.third_id
              // The response's third_id is used only if no vid came from the intent, so a vid
              // given at launch is never overridden.
              if (!TextUtils.isEmpty(vid) && TextUtils.isEmpty(videoId)) {
                videoId = vid!!
                playVideo(videoId)
              }
            }

            // Reached with an empty vid when neither the intent nor the response gave one; the
            // error view then takes the player area.
            if (TextUtils.isEmpty(videoId)) {
              val error = ResGet.getString(R.string.detail_video_activity)
              showPlayErrorView(error)
            }

            // A non-numeric gameId leaves 0. For example "1024" gives 1024, while "" or "abc"
            // throws inside the try and stays 0.
            var gameIdLong = 0
            try {
              gameIdLong = gameId.toInt()
            } catch (e: Exception) {
            }

            // A missing or non-numeric owner uid becomes 0 for the comment target, while the
            // comment list below receives the raw uid string with "0" as default.
            mActivityPublishInputViewController.setCommentTarget(response.owner_info?.uid?.toIntOrNull()
                ?: 0, iid, BusinessTypes.CommentSourceType.RE_VIDEO, gameIdLong)
            mActivityPublishInputViewController.onPraiseStateChanged(true)
            mActivityPublishInputViewController.refreshPraise(data.great_num, data.can_great, data.in_comm_num)

            val uid = response.owner_info?.uid ?: "0"
            mContainerVc.setArgument(BusinessTypes.CommentSourceType.RE_VIDEO, uid, iid, mActivityPublishInputViewController, CommentListView.DisplayMode.ACTIVITY, gameId)
            mContainerVc.setCounts(data.hot_comm_num, data.in_comm_num)

            // The comment list is attached only here, after its arguments and counts are set,
            // which is why the input controller checks for its RecyclerView.
            addPageWithId(mContainerVc, R.id.view_stub2)

            // Clears the accumulator so load-more can run against the freshly attached list.
            mLoadMoreSponsor.reset()

            QualityDataReportUtils.instance.reportHttpRequest("VideoDetailDateService", true)
          }
        },
        VideoDetailResponse::class.java,
        CacheHttp.buildCacheKey(call.request(), "")
    )
  }

  /**
   * Ends the load-more spinner and keeps load-more enabled only while hasMore is true; success
   * affects only the log line.
   */
  private fun handleLoadMoreFinished(success: Boolean, hasMore: Boolean) {
    logger.error(" handleLoadMoreFinished >> hasMore = $hasMore, success = $success")
    findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.setLoading(false)
    findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.setLoadEnabled(hasMore)
    // The empty view is refreshed only once the comment list has been attached to a parent.
    if (mContainerVc.hasParent()) {
      mContainerVc.updateEmptyViewVisibility()
    }
  }

  private fun updateImageUrl(imageUrl: String) {
    // Handles a detail response that arrives after the player exists; playVideo covers the
    // opposite order by reading imageUrl itself.
    if (!TextUtils.isEmpty(imageUrl)) {
      player?.setTitle(title ?: "")
      videoBuilder?.extras?.put("videoImageUrl", imageUrl)
    }
  }

  private var errorView: WGVideoPlayErrorView? = null
  /**
   * The error view is built once; later calls reuse it with its first error string and only re-add
   * it to the player container.
   */
  private fun showPlayErrorView(error: String) {
    if (errorView == null) {
      errorView = WGVideoPlayErrorView(this@GameTabVideoActivity)
      errorView?.setErrString(error)
      errorView?.setIVideoPlayerrorListener(object : ErrorView.ErrorListener{
        override fun onPrimaryAction() {
          finish()
        }

        // Retrying the detail request applies while no vid is known; once one is set the secondary action does nothing.
        override fun onSecondaryAction() {
          if (TextUtils.isEmpty(videoId))
            loadVideoDetail()
        }

        // The error view's more button opens the same share dialog as the player's showMore, with
        // the same pos and type values.
        override fun UIClickResponse(event: ControllerAction?) {
          if (event == ControllerAction.MORE_CLICK) {
            val reportParams = Properties()
            reportParams.setProperty("pos", 3.toString())
            reportParams.setProperty("type", 2.toString())
            reportParams.setProperty("iid", iid)
            reportParams.setProperty("gameId", gameId)

            showShareDialog(reportParams)
          }
        }

      })
    }

    // Whatever occupies the player container, such as the player view, is removed before the error
    // view is added.
    var container = findViewById<FrameLayout>(WeGameResourceIds.playerContainer)
    if (container != null) {
      container.removeAllViews()
    }

    container = findViewById<FrameLayout>(WeGameResourceIds.playerContainer)
    if (container != null) {
      container.addView(errorView)
    }
  }

  /**
   * Each call builds a fresh player through initPlayer, clears the container and attaches the new
   * player's view before play is requested.
   */
  fun playVideo(vid: String) {

    initPlayer(PlayerType.TVK)
    // Ensures the extras map exists, because the cover image URL is written into it here and in
    // updateImageUrl.
    if (videoBuilder?.extras == null) {
      videoBuilder?.extras = HashMap()
    }

    findViewById<FrameLayout>(WeGameResourceIds.playerContainer).removeAllViews()

    player?.attachView(this@GameTabVideoActivity as? Activity, findViewById<FrameLayout>(WeGameResourceIds.playerContainer))
    // Low-RAM devices request the "sd" definition; all others request "fhd".
    player?.play(hostActivity, "",
        VideoPlayerInfo(vid).apply { defaultDefinition = if ((getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).isLowRamDevice) "sd" else "fhd" },
        VideoType.VIDEO_TYPE_VOD, null)

    //视频埋点上报事件
    player?.reportEvent(ReportProperties.buildPlayProperties(videoId, PlayFrom.game_news_detail_video))

    // If the detail response arrived before this call, its title and image are applied now.
    if (!TextUtils.isEmpty(imageUrl)) {
      player?.setTitle(title ?: "")
      videoBuilder?.extras!!.put("videoImageUrl", imageUrl ?: "")
    }

    player?.setFullscreen(true)

  }

  class ComplainTextMap : HashMap<String, String>()

  private fun showShareDialog(reportParams: Properties) {

    /**
     * The dialog offers only the report entry, with a default image for it.
     */
    val shareTypeList = ArrayList<ShareType>()
    shareTypeList.add(SHARE_TYPE_REPORT)

    val complainTextMap = com.tencent.wegame.homepage.tab.ComplainTextMap()

    val shareImageMap = HashMap<ShareType, Int>()
    shareImageMap[SHARE_TYPE_REPORT] = R.drawable.access_default_img

    val shareItemClickListener = object : ShareDialog.ShareItemClickListener {
      // Returning true consumes the click; with no network, a warning toast is shown and nothing
      // else happens.
      override fun onInterceptClick(view: View?, shareType: ShareType): Boolean {
        if (!NetworkUtils.isNetworkConnected(this@GameTabVideoActivity)) {
          ToastUtil.showWarning(ResGet.getString(R.string.no_network))
          return true
        }

        when (shareType) {
          SHARE_TYPE_REPORT ->
            if (!session.isUserLoggedIn()) {
              OpenSDK.getInstance().handle(hostActivity, this@GameTabVideoActivity.getResources().getString(R.string.app_page_scheme) + "://app_login")
            } else {

              OpenSDK.getInstance().handle(hostActivity, this@GameTabVideoActivity.getResources().getString(R.string.app_page_scheme) + "://app_expose?uuid="
                  + iid + "&type=" + ContentType.DYNAMIC_STATE.label)

            }

          else -> return false
        }
        return true
      }
    }

    val shareActionListener = object : ShareDialogLauncher.ShareActionListener {
      // Traced when the dialog is prepared, only if a report service is registered.
      override fun onPrepare() {

        //监听分享、举报等对话框的出现
        if (WGServiceManager.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java) != null) {
          val service = WGServiceManager.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
          service.traceEvent(this@GameTabVideoActivity, "15001001", reportParams)
        }

      }

      override fun onShareTypeClick(shareType: ShareType?) {
        // Cloned so the channel added for one click does not leak into the shared reportParams
        // used by later clicks.
        val params = reportParams.clone() as Properties
        if (shareType != null) {
          // The four social targets map to "1" to "4"; any other type, such as report, is sent
          // under its enum name.
          val shareChannel = when (shareType) {
            SHARE_TYPE_WX_PYQ -> "1"
            SHARE_TYPE_WX_FRIEND -> "2"
            SHARE_TYPE_QZONE -> "3"
            SHARE_TYPE_QQ -> "4"
            else -> shareType.name
          }
          params.put("channel", shareChannel)
        }
        //监听分享、举报等对话框的点击
        if (WGServiceManager.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java) != null) {
          val service = WGServiceManager.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
          service.traceEvent(this@GameTabVideoActivity, "15001002", params)
        }
      }
    }

    /**
     * Empty or null title, description and image fall back to a string with the owner nick, a
     * string with the app name and "". The shared link is built from the base URL and the iid.
     */
    ShareDialogLauncher.showShareDialog(
        this@GameTabVideoActivity as Activity,
        title?.takeIf { !it.isNullOrEmpty() } ?: ResGet.getString(R.string.some_one_publish_dynamic, ownerNick ?: ""),
        desc?.takeIf{ !it.isNullOrEmpty() } ?: ResGet.getString(R.string.dynamic_wg, ResGet.getAppName()),
        imageUrl?.takeIf{ !it.isNullOrEmpty() } ?: "",
        "${ApiConfig.baseUrl}/app/game/info/index.html?iid=$iid&position=gamearea",
        shareTypeList,
        complainTextMap, shareImageMap, shareItemClickListener, shareActionListener)
  }

  /**
   * Empty input yields a blank VideoSubInfo rather than a parse call; otherwise Gson maps the JSON
   * string onto the class.
   */
  fun parseVideoInfo(data: String): VideoSubInfo {
    if (data.isNullOrEmpty())
      return VideoSubInfo()
    val subInfo = Gson().fromJson(data, VideoSubInfo::class.java) as VideoSubInfo
    return subInfo
  }

  private fun initPlayer(playerType: PlayerType) {
    // The builder is configured only on first use; later players reuse it, including its extras
    // map and image loader.
    if (videoBuilder == null) {
      videoBuilder = VideoBuilder.createDefault()
      videoBuilder!!.showControlView = true
      videoBuilder!!.showProgress = true
      videoBuilder!!.showDanmu = false
      videoBuilder!!.loadingViewClass = WGVideoLoadingView::class.java
      videoBuilder!!.netChangeHintViewClass = WGNetChangeHintView::class.java
      videoBuilder!!.errorViewClass = WGShortPlayErrorView::class.java
      videoBuilder!!.seekBarClass = WGVideoAnimaitonSeekBar::class.java
      videoBuilder!!.completeViewClass = WGShortVideoCompleteView::class.java
      videoBuilder!!.openPlayerViewClass = WGVodVideoOpenPlayerView::class.java
      videoBuilder!!.titleViewClass = WGVideoTitleView::class.java

      videoBuilder!!.showShare = false

      videoBuilder!!.isAutoPlay = true
      videoBuilder!!.keepScreenOn = true
      // Set on VideoBuilder itself, not on this builder instance.
      VideoBuilder.defaultScaleType = 3

      videoBuilder!!.enableGesture = true

      videoBuilder!!.setImageLoader(imageLoader)
    }
    player = VideoPlayerFactory.instance.createPlayer(this@GameTabVideoActivity, videoBuilder!!, playerType)
    player?.setPlayerListener(object : EmptyPlaybackListener() {

      override fun onItemAdded(newItem: VideoItem?) {
        super.onItemAdded(newItem)
      }

      // The player's more action opens the share dialog with the same parameters as the error
      // view's more button.
      override fun showMore() {
        super.showMore()
        val reportParams = Properties()
        reportParams.setProperty("pos", 3.toString())
        reportParams.setProperty("type", 2.toString())
        reportParams.setProperty("iid", iid)
        reportParams.setProperty("gameId", gameId)

        showShareDialog(reportParams)
      }

      // While danmu is on, the comment input is hidden, and it is shown again when danmu is turned
      // off.
      override fun onDanmuToggled(isOpen: Boolean) {
        super.onDanmuToggled(isOpen)
        if (isOpen) {
          mActivityPublishInputViewController.contentView.visibility = View.GONE
        } else {
          mActivityPublishInputViewController.contentView.visibility = View.VISIBLE
        }
      }
    })
  }

  companion object {
    private val logger = LogUtil.ALogger("MainActivity", "GameTabVideoActivity")

    /**
     * The extras keys match those parseIntentParams reads when the intent has no data URI.
     */
    fun launch(context: Context, iid:String, vid: String, gameId: String) {
      context.startActivity<GameTabVideoActivity>(
          "iid" to iid,
          "vid" to vid,
          "gameId" to gameId
          )
      logger.info("iid $iid, vid $vid , gameId $gameId")
    }
  }
}

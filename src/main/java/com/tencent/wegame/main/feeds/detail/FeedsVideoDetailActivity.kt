/*
 * Runs a feed video detail screen that puts a player above the base detail page's scrolling
 * content and comment input. When news info arrives, bindNewsInfo picks the playback address,
 * first resolving it through QueryGouhuoVideoUrlProtocol for Gouhuo sources. It then calls
 * initPlayer, which builds one shared VideoBuilder and creates a TVK or IJK player. playVideo then
 * attaches that player to the container, reports the play and seeks to the position given in the
 * launching intent. The playing flag links playVideo to the finish callback so a play report is
 * sent once per started play, and the lifecycle overrides stop, resume and release the player.
 */
package com.tencent.wegame.main.feeds.detail

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.main.feeds.FeedResultListener
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.QueryGouhuoVideoUrlProtocol
import com.tencent.wegame.main.feeds.WGVideoTitleView
import com.tencent.wegame.main.feeds.entity.FeedType
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortVideoCompleteView
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoAnimaitonSeekBar
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.player.WGVodVideoOpenPlayerView
import com.tencent.wegame.service.business.CommentTypes as BusinessTypes
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import app.swipe.RefreshLayout
import java.util.Properties

class FeedsVideoDetailActivity : FeedsDetailBaseActivity() {

    /**
     * Set true by playVideo for a non-empty URL and cleared by the first onItemFinished, so
     * reportPlay fires once per started play.
     */
    private var playing = false
    /**
     * Read from the current_position query parameter in initViews and passed to seekTo after each
     * play call.
     */
    private var startPosition = 0L

    private var videoPlayer: VideoPlayer? = null
    private var playerConfig: VideoBuilder? = null

    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Fixed to true, so the player gets DetailVideoTitleView and dispatchCreate makes the status
     * bar translucent.
     */
    private val useDetailTitleView = true

    /**
     * Added as a page into the view stub in initViews and given the news info in bindNewsInfo; it
     * needs its page helper before being added.
     */
    private val publishInputController2: FeedsDetailActivity = FeedsDetailActivity()

    /**
     * Passed to setAutoPlay2; it is only false when the launching URI carries
     * detail_checknet=false.
     */
    private var checkNetwork = true

    override val contentType: Int get() {
        return FeedType.VideoNews.getTypeId()
    }

    override val layoutId: Int get() {
        return LayoutIds.video_detail_activity
    }

    override val refreshView: RefreshLayout? get() {
        // Read through findViewCached, so repeated reads of this property reuse one view lookup.
        return findViewCached(FeedViewIds.refreshLayout) as WGRefreshLayout
    }

    override val scrollView: NestedScrollView get() {
        return findViewCached(FeedViewIds.scrollViewId) as NestedScrollView
    }

    override val commentSource: BusinessTypes.CommentSourceType get() {
        return BusinessTypes.CommentSourceType.RE_VIDEO
    }

    override fun initViews() {
        super.initViews()
        if (intent != null) {
            // TextUtils.equals accepts null, so a missing URI or parameter leaves checkNetwork
            // true.
            if (TextUtils.equals("false", intent.data?.getQueryParameter("detail_checknet"))) {
                checkNetwork = false
            }
            // A value that is not a whole number, such as "12s", makes toLong throw, and the
            // position falls back to 0.
            startPosition = try {
                intent.data?.getQueryParameter("current_position")?.toLong() ?: 0
            } catch (ex: Exception) {
                0
            }
        }

        val param = (findViewCached(FeedViewIds.playerContainer) as FrameLayout).layoutParams as ConstraintLayout.LayoutParams
        // Sets the player height to width × 201 / 360; for example, a 1080-pixel-wide screen gives
        // 1080 × 201 / 360 = 603 pixels.
        param.height = (DeviceUtils.getScreenWidth(this) * 201 / 360).toInt()
        (findViewCached(FeedViewIds.playerContainer) as FrameLayout).layoutParams = param

        // The !! throws if the base class has not set pageHelper, and the helper must be in place
        // before addPageWithId.
        publishInputController2.setPageHelper(pageHelper!!)
        addPageWithId(publishInputController2, FeedViewIds.viewStub)

        contentView.findViewById<ImageView>(FeedViewIds.backButton).setOnClickListener {
            // 点击关闭按钮，调回页返回。
            supportFinishAfterTransition()
        }
        val moreButton = contentView.findViewById<ImageView>(FeedViewIds.moreButton)
        // The more button is hidden here; sharing is reached through the player's showMore
        // callback instead.
        moreButton.visibility = View.INVISIBLE
        (findViewCached(FeedViewIds.scrollViewId) as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (oldScrollY < scrollY) {
                showInput()
            } else if (oldScrollY > scrollY) {
                hideInput()
            }
        })
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    private fun reportPlayEvent(url : String){
        // Play properties are built from the URL, then enriched with news fields only when
        // newsInfo is loaded; if no player exists yet, nothing is sent.
        val properties = ReportProperties.buildPlayProperties(url, PlayFrom.news_detail_video)
        newsInfo?.let {
            properties.setProperty("contentId", it.contentId)
            properties.setProperty("contentType", it.contentType.toString())
            properties.setProperty("sourceType", it.sourceType)
            properties.setProperty("sourceId", it.sourceId)
            properties.setProperty("commentAppid", it.commentAppid.toString())
        }
        videoPlayer?.reportEvent(properties)
    }


    override val extraProperties: Properties? get() {
        // A fresh Properties is built on every read; a missing from parameter is reported as
        // "unknow".
        val extraProperties = Properties()
        extraProperties["type"] = "video"
        val from = intent.data?.getQueryParameter("from") ?: "unknow"
        extraProperties["from"] = from
        return extraProperties
    }

    override val pageName: String get() {
        return "01003015";
    }

    override fun finish() {
        // Player teardown errors are caught and printed, so super.finish still runs.
        try {
            videoPlayer?.start()
            videoPlayer?.release()
            // Clearing the loader drops the config's reference to imageLoader, which holds this
            // activity.
            playerConfig?.setImageLoader(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.finish()
    }

    private fun initPlayer(videoUrl: String) {
        // The config is built only once and reused; later calls only create a new player from it.
        if (playerConfig == null) {
            playerConfig = VideoBuilder.createDefault()
            playerConfig?.showControlView = true
            playerConfig?.showTitleBar = true
            playerConfig?.hasDanmu = false
            playerConfig?.loadingViewClass = WGVideoLoadingView::class.java
            playerConfig?.netChangeHintViewClass = WGNetChangeHintView::class.java
            playerConfig?.errorViewClass = WGPlayErrorView::class.java
            playerConfig?.seekBarClass = WGVideoAnimaitonSeekBar::class.java
            playerConfig?.completeViewClass = WGShortVideoCompleteView::class.java
            playerConfig?.openPlayerViewClass = WGVodVideoOpenPlayerView::class.java
            playerConfig?.titleViewClass = if (useDetailTitleView) DetailVideoTitleView::class.java else WGVideoTitleView::class.java
            playerConfig?.fullScreenButton = false
            playerConfig?.showProgress = true
            playerConfig?.rotateEnabled = true
            playerConfig?.keepScreenOn = true
            // retryCount is set through the VideoBuilder type itself rather than this config
            // instance.
            VideoBuilder.retryCount = 3
            playerConfig?.setImageLoader(imageLoader)
        }
        // A missing newsInfo or source type becomes "", which selects the IJK player.
        val type = newsInfo?.videoSourceType ?: ""
        if (type == VideoFeedsEntity.getTvkSource()) {
            videoPlayer = VideoPlayerFactory.instance.createPlayer(this@FeedsVideoDetailActivity, playerConfig, PlayerType2.TVK)
        } else {
            videoPlayer = VideoPlayerFactory.instance.createPlayer(this@FeedsVideoDetailActivity, playerConfig, PlayerType2.IJK)
        }
        videoPlayer?.setPlayerListener(object : EmptyPlaybackListener() {
            override fun onDanmuToggled(isOpen: Boolean) {
                super.onDanmuToggled(isOpen)
                if (isOpen) {
                    // Opening danmu hides the page content and the base input bar, and closing it
                    // shows them again.
                    findViewById<View>(FeedViewIds.contentId).visibility = View.GONE
                    publishInputController.contentView.visibility = View.GONE
                } else {
                    findViewById<View>(FeedViewIds.contentId).visibility = View.VISIBLE
                    publishInputController.contentView.visibility = View.VISIBLE
                }
            }

            override fun onItemAdded(item: VideoItem?) {
                super.onItemAdded(item)
            }

            override fun onItemFinished(item: VideoItem?) {
                super.onItemFinished(item)
                // This guard stops repeated finish callbacks, or a finish with no prior playVideo,
                // from reporting twice.
                if (!playing) return
                playing = false
                FeedsReportHelper.reportPlay(newsInfo?.contentId ?: "", newsInfo?.contentType ?: 0)
            }

            override fun showMore() {
                super.showMore()
                // The !! throws if the news info has not been loaded when the player asks to
                // share.
                ShareHelper.share(this@FeedsVideoDetailActivity, session, newsInfo!!, Properties().apply {
                    setProperty("pos", "1")
                    setProperty("type", "2")
                    setProperty("iid", newsInfo?.detailUrl ?: "")
                    setProperty("gameId", "-1")
                })
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is offered to the player first; the activity handles it only when the
            // player does not consume it.
            if (videoPlayer?.onKeyDown(keyCode, event) == true) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The player is stopped on pause, while onResume hands control back to the player before
        // the base class resumes.
        videoPlayer?.stop()
        super.onPause()
    }

    override fun onResume() {
        videoPlayer?.onResume()
        super.onResume()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        if (useDetailTitleView) {
            StatusBarUtil.setTranslucentStatus(this)
        }
    }

    override fun bindNewsInfo(newsInfoRsp: NewsInfoRsp) {
        // The back button is hidden once news info is bound.
        contentView.findViewById<ImageView>(FeedViewIds.backButton).visibility = View.INVISIBLE
        publishInputController2.bindNewsInfo(newsInfoRsp)
        // TVK and other sources play the given URL directly. Gouhuo sources resolve a real address
        // first and fall back to the original videoUrl whenever the returned url is empty,
        // whatever the success flag says.
        if (VideoFeedsEntity.getTvkSource() == newsInfoRsp.videoSourceType) {
            initPlayer(newsInfoRsp.videoUrl)
            playVideo(newsInfoRsp.videoUrl)
        } else if (VideoFeedsEntity.getGouhuoSource() == newsInfoRsp.videoSourceType) {
            QueryGouhuoVideoUrlProtocol.fetchVideoUrl(newsInfoRsp.videoUrl, object : FeedResultListener {
                override fun onResult(success: Boolean, url: String) {
                    if (TextUtils.isEmpty(url)) {
                        initPlayer(newsInfoRsp.videoUrl)
                        playVideo(newsInfoRsp.videoUrl)
                    } else {
                        initPlayer(url)
                        playVideo(url)
                    }
                }
            })
        } else {
            initPlayer(newsInfoRsp.videoUrl)
            playVideo(newsInfoRsp.videoUrl)
        }
    }

    fun playVideo(videoUrl: String) {
        // For an empty URL nothing is attached and playing stays false.
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        playing = true

        (findViewCached(FeedViewIds.playerContainer) as FrameLayout).removeAllViews()
        videoPlayer?.attachView(this@FeedsVideoDetailActivity as? Activity, findViewCached(FeedViewIds.playerContainer) as FrameLayout)
        reportPlayEvent(videoUrl)
        // TVK plays as VOD with definition "sd" on low-resolution devices and "fhd" otherwise.
        // Other sources play as a single URL stream labelled definition "1".
        if (VideoFeedsEntity.getTvkSource() == newsInfo?.videoSourceType) {
            videoPlayer?.play(this@FeedsVideoDetailActivity as? Activity, "", VideoPlayerInfo(videoUrl).apply {
                videoCoverUrl = newsInfo?.contentCover ?: ""
                defaultDefinition =
                    if (DeviceUtils.isLowResolution(this@FeedsVideoDetailActivity)) "sd" else "fhd"
            }, VideoType2.VIDEO_TYPE_VOD, HashMap<String, Any>())
            videoPlayer?.setTitle(newsInfo?.title ?: "")

        } else {
            videoPlayer?.play(this@FeedsVideoDetailActivity as? Activity, "", VideoPlayerInfo(ArrayList<VideoStreamInfo>().apply {
                add(VideoStreamInfo().apply {
                    url = videoUrl
                    definition = "1"
                    definitionName = getString(com.tencent.wegame.main.feeds.R.string.sd_txt)
                })
            }).apply {
                videoCoverUrl = newsInfo?.contentCover ?: ""
            }, VideoType2.VIDEO_TYPE_URL, HashMap<String, Any>())
        }
        videoPlayer?.seekTo(startPosition)
        videoPlayer?.setAutoPlay2(checkNetwork)
        // This step relies on initPlayer having run: with a null playerConfig, the assignment is
        // skipped and the !! below throws.
        if (playerConfig?.extras == null) {
            playerConfig?.extras = HashMap()
        }
        playerConfig?.extras!!.put("videoImageUrl", newsInfo?.contentCover ?: "")
    }

    // Looks up views by id once and keeps them for later calls.
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }

        // findViewById may return null, and a stored null reads as absent, so a missing view is
        // looked up again on each call.
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    /**
     * Both accessors pass straight through to the base class.
     */
    override var communityInfo: FeedsCommunityInfoRsp?
        get() = super.communityInfo
        set(rsp) { super.communityInfo = rsp }

    /**
     * Handed to playerConfig in initPlayer to load cover images through RequestManager; a null
     * ImageView is skipped.
     */
    private val imageLoader = object : VideoBuilder.ImageLoader {
        override fun loadImage(imageView: ImageView?, url: String) {
            imageView?.let { RequestManager.with(this@FeedsVideoDetailActivity).load(url).into(it) }
        }
    }
}

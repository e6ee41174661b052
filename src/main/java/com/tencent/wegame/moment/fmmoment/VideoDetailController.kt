/*
 * Drives a moment-detail item that shows one video post. bindFeed parses the feed's JSON payload
 * into a TVK or UGC form and builds a VideoUIInfo. bindVideoInfo then fills the title, text, cover
 * and player size, and playback may start at once when the network's auto-play setting allows.
 * Playback starts in performDestroy, which builds a player through createPlayer, attaches it to
 * the play frame and swaps the cover views for the player views. The isPlaying flag links the
 * steps: performDestroy refuses to run while it is set, performPause and onResume act only while
 * it is set, and a position returned through onActivityResult is applied on the next onResume when
 * its vid matches.
 */
package com.tencent.wegame.moment.fmmoment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.framework.common.videoreport.NetType
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.common.volume.VolumeManager
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.detail.DetailTitleView
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.BaseForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.OwnerInfo
import com.tencent.wegame.moment.fmmoment.models.UgcForm
import com.tencent.wegame.moment.fmmoment.models.VideoForm
import com.tencent.wegame.moment.fmmoment.proto.ResponseUGCInfo
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.sections.ContentUgcView
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.models.FeedType
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.moment.views.WGMomentListVideoOpenPlayerView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call
import app.log2.Logger.TaggedLogger
import com.blankj.utilcode.util.NetworkUtils
import e.t.i.s.activity.ActivityResultData
import app.service2.ServiceLocator

class VideoDetailController : MomentItemBase() {
    companion object {
        private val logger = TaggedLogger(MomentDetailActivity.TAG, "MomentDetailVideoViewController")

        /**
         * Lives in the companion object, so every controller instance shares this value;
         * onActivityResult compares it with the incoming result code and ignores any result that
         * differs.
         */
        private var requestCode = 1
    }

    /**
     * Cancelled in onDestroy, with any exception from the cancel swallowed.
     */
    private var videoRequest: Call<ResponseUGCInfo>? = null
    /**
     * Stays null until createPlayer runs; every use goes through ?. so calls made before playback
     * starts do nothing.
     */
    private var player: VideoPlayer? = null

    /**
     * Set by bindFeed; performDestroy returns early while it is null, and onResume compares its
     * vid with savedVid.
     */
    private var videoInfo: VideoUIInfo? = null
    private var ownerInfo: OwnerInfo? = null
    private var feedIid: String? = null
    private var gameId: Long = -1L
    /**
     * Set to true only at the end of performDestroy and cleared only in performPause; onPause
     * stops the player without clearing it, so a later onResume still calls player.onResume.
     */
    private var isPlaying: Boolean = false
    /**
     * Last position reported by the player listener's onProgress callback.
     */
    private var progress: Long = 0
    /**
     * Applied with seekTo right after play in both branches of performDestroy; 0 starts from the
     * beginning.
     */
    private var seekPosition: Long = 0
    /**
     * Filled with savedVid from the result intent in onActivityResult; a missing "position" extra
     * gives 0.
     */
    private var savedPosition: Long = 0
    private var savedVid: String? = null
    /**
     * Only the play-frame branch of clickListener checks this flag.
     */
    private var allowPlay: Boolean = true

    /**
     * Handed to the player builder for its images; it loads nothing when the view or context is
     * null or the url is null or empty.
     */
    private val imageLoader = object : VideoBuilder.ImageLoader {
        override fun loadImage(view: ImageView?, url: String) {
            if (view != null && context != null && !TextUtils.isEmpty(url)) {
                RequestManager.with(context!!)
                        .load(url)
                        .into(view)
            }
        }
    }

    /**
     * Shared by the play frame and the mute button, dispatching on the clicked view's id.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.fl_video_play_part -> {
                if (!allowPlay) return@OnClickListener
                videoInfo?.run {
                    ownerInfo?.run {
                    }
                }
            }
            // While VolumeMonitor reports silent, taps on the mute button are ignored. Otherwise
            // the tag toggles: a non-null, non-zero tag shows the open icon and becomes 0, while a
            // null or 0 tag shows the close icon and becomes 1.
            R.id.iv_video_mute -> {
                if (VolumeMonitor.isSilent()) return@OnClickListener
                run {
                    // return@run leaves only the run block, so the setOutputMute call below still
                    // runs after either branch.
                    if (contentView.findViewById<ImageView>(R.id.iv_video_mute).tag != null && contentView.findViewById<ImageView>(R.id.iv_video_mute).tag as Int != 0) {
                        contentView.findViewById<ImageView>(R.id.iv_video_mute)
                                .setImageResource(R.drawable.icon_mute_open)
                        contentView.findViewById<ImageView>(R.id.iv_video_mute).tag = 0
                        return@run
                    }
                    contentView.findViewById<ImageView>(R.id.iv_video_mute)
                            .setImageResource(R.drawable.icon_mute_close)
                    contentView.findViewById<ImageView>(R.id.iv_video_mute).tag = 1
                }

                // The boxed tag equals 1 only after the muting branch. Example: tag 0, tap, tag
                // becomes 1, setOutputMute(true).
                player?.setOutputMute(contentView.findViewById<ImageView>(R.id.iv_video_mute).tag == 1)
            }
        }
    }

    /**
     * Called from onAttached after the layout resource is set; the ?. on each lookup skips views
     * the layout lacks.
     */
    private fun registerListeners() {
        contentView.findViewById<ImageView>(R.id.iv_play)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // A connection is required: without one the user gets a warning toast and no player
               // is created.
               if(NetworkUtils.isConnected()){
                   performDestroy()
               }else{
                   ToastUtil.showWarning(ResourceUtils.getString(R.string.no_network))
               }
            }
        })
        contentView.findViewById<FrameLayout>(R.id.fl_video_play_part)?.setOnClickListener(clickListener)
        contentView.findViewById<ImageView>(R.id.iv_video_mute)?.setOnClickListener(clickListener)
    }


    /**
     * Syncs the mute icon with the stored volume state; true, also the default when nothing is
     * stored, shows the close icon. The same logic is repeated in onResume.
     */
    private fun performCreate() {
        if (VolumeManager.getVolumeState(context, defVal = true)) {
            contentView.findViewById<ImageView>(R.id.iv_video_mute)
                    .setImageResource(R.drawable.icon_mute_close)
        } else {
            contentView.findViewById<ImageView>(R.id.iv_video_mute)
                    .setImageResource(R.drawable.icon_mute_open)
        }
    }

    // Creates the player for the current video and starts playback
    private fun performDestroy() {
        // A set isPlaying means a player already exists, so a second tap or auto-play call does
        // nothing.
        if (isPlaying) return

        val info = videoInfo ?: return

        // At least one of videoUrl or vid must be non-null for playback to start.
        if (info.videoUrl == null && info.vid == null) return

        // bindFeed sets isUGC to false only for VIDEO_TVK feeds, so those get the TVK player and
        // all other types get TXCLOUD.
        val playerType = if(info.isUGC) PlayerType2.TXCLOUD else PlayerType2.TVK

        createPlayer(playerType, info.vid.toString())

        // These three visibility changes are reversed by performPause.
        contentView.findViewById<FrameLayout>(R.id.fl_video_play_part).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_video_mute).visibility = View.VISIBLE
        contentView.findViewById<LinearLayout>(R.id.ll_play).visibility = View.GONE
        player?.setTitle(info.title ?: "")
        if (info.isUGC) {
            // For UGC feeds bindFeed stores the video url in vid, so an empty videoUrl is filled
            // from it before the stream list is built.
            if (TextUtils.isEmpty(info.videoUrl)) {
                info.videoUrl = info.vid
            }
            val stringList = ArrayList<VideoStreamInfo>()
            // A single stream entry is built with quality key "20" and the label
            // ShortVideoListHelper gives for 20; fileSize is widened from Int to Long.
            val streamInfo = VideoStreamInfo("20",info.videoUrl ?: "" , ShortVideoListHelper.getQualityText(20))
            streamInfo.fileSize = info.fileSize.toLong()
            stringList.add(streamInfo)
            // UGC plays by URL with an empty extra-params map, while the TVK branch plays by vid
            // with VOD type and null params; both seek to seekPosition straight after play.
            player?.play(context as? Activity, "", VideoPlayerInfo(stringList),VideoType2.VIDEO_TYPE_URL, HashMap<String, Any>())
            player?.seekTo(seekPosition)
        } else {
            player?.play(context as? Activity, "", VideoPlayerInfo(info.vid),VideoType2.VIDEO_TYPE_VOD, null)
            player?.seekTo(seekPosition)
        }
        // Set only after play has been requested, which blocks any further performDestroy call
        // until performPause clears it.
        isPlaying = true
        // Receives the negation of attachContext's result: on Wi-Fi with the stored setting true,
        // attachContext returns true and false is passed.
        player?.setAutoPlay2(!attachContext(context))

        // Mute is reapplied from the stored volume state (default true, so muted), the tag is
        // reset to 0 and performCreate refreshes the icon.
        val muted = VolumeManager.getVolumeState(context, defVal = true)
        player?.setOutputMute(muted)
        contentView.findViewById<ImageView>(R.id.iv_video_mute).tag = 0
        performCreate()

    }

    // Whether auto play is enabled for the current network type
    private fun attachContext(context: Context): Boolean {
        if (ReportProperties.getNetType(context) == NetType.wifi_net) {
            return MMKV.defaultMMKV().decodeBool(
                    "AutoPlayInWifi_" + ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java
                    ).userId(), true)
        } else if (ReportProperties.getNetType(context) == NetType.data_net) {
            return MMKV.defaultMMKV().decodeBool(
                    "AutoPlayInMobile_" + ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java
                    ).userId(), true)
        } else if (ReportProperties.getNetType(context) == NetType.no_net) {
            return false
        }
        return true
    }

    /**
     * Only affects the next performDestroy; it does not seek a player that is already running.
     */
    fun setStartPosition(position: Long) {
        this.seekPosition = position
    }
    fun setAllowPlay(allow: Boolean) {
        this.allowPlay = allow
    }

    /**
     * Configures an inline, non-fullscreen player with no auto-play or auto-replay, auto-hiding
     * controls, no title bar or speed control, the screen kept on, and the module's own loading,
     * net-change, error and open-player views. The url argument is the vid string passed from
     * performDestroy.
     */
    private fun createPlayer(playerType: PlayerType2, url: String) {
        val playerFactory = VideoPlayerFactory.instance

        val builder = VideoBuilder.createDefault()
        builder.isAutoPlay = false
        builder.showControlView = true
        builder.autoReplay = false
        builder.fullscreen = false
        builder.loadingViewClass = WGVideoLoadingView::class.java
        builder.netChangeHintViewClass = WGNetChangeHintView::class.java
        builder.errorViewClass = WGShortPlayErrorView::class.java
        builder.openPlayerViewClass = WGMomentListVideoOpenPlayerView::class.java
        builder.showTitleBar = false
        builder.lockScreen = false
        builder.autoHideControls = true
        builder.showSpeed = false
        builder.keepScreenOn = true
        builder.setImageLoader(imageLoader)

        player = playerFactory.switchPlayer(
                context,
                builder,
                playerType,
                url)

        // onProgress records the latest position, and any item added later calls performPause,
        // which acts only while isPlaying is true.
        player?.setPlayerListener(object : EmptyPlaybackListener() {
            override fun onProgress(item: VideoItem?, position: Long, duration: Long) {
                progress = position
            }

            override fun onItemAdded(item: VideoItem?) {
                performPause()
            }

            override fun onItemFinished(item: VideoItem?) {
                super.onItemFinished(item)
            }
        })
        player?.pause()

        // The player is attached into the play frame, which onAttached hides until performDestroy
        // makes it visible.
        player?.attachView(context as? Activity, contentView.findViewById<FrameLayout>(R.id.fl_video_play_part))
    }

    /**
     * Clears isPlaying before stopping, so a later performDestroy can build a new player even if
     * stop or the view changes throw; such exceptions are logged and swallowed.
     */
    private fun performPause() {

        if (player != null && isPlaying) {
            isPlaying = false
            try {

                player?.stop()

                contentView.findViewById<FrameLayout>(R.id.fl_video_play_part).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.iv_video_mute).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.ll_play).visibility = View.VISIBLE
            } catch (e: Exception) {
                logger.error("stop error")
            }
        }
    }

    /**
     * Cancels any pending request, then unregisters the title view that onCreate registered.
     */
    override fun onDestroy() {
        try {
            videoRequest?.cancel()
        } catch (ignore: Exception) {
        }
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).unregister()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops the player but leaves isPlaying and the views unchanged, so onResume can resume
        // the same player.
        player?.stop()
    }

    override fun onResume() {
        super.onResume()
        if (isPlaying) {
            // The saved position is applied only once: savedVid is cleared so later resumes do not
            // seek again. A result with no position extra seeks to 0.
            if (savedVid != null && savedVid == videoInfo?.vid && savedPosition >= 0) {
                savedVid = null
                player?.seekTo(savedPosition)
            }
            player?.onResume()
        }
        // The mute icon is refreshed on every resume, whether or not a video is playing.
        if (VolumeManager.getVolumeState(context, defVal = true)) {
            contentView.findViewById<ImageView>(R.id.iv_video_mute)
                    .setImageResource(R.drawable.icon_mute_close)
        } else {
            contentView.findViewById<ImageView>(R.id.iv_video_mute)
                    .setImageResource(R.drawable.icon_mute_open)
        }
    }


    override fun onAttached() {
        super.onAttached()
        // The layout resource is set before registerListeners and the lookups below, which read
        // views from that layout.
        setLayoutResource(R.layout.item_moment_video_detail)
        registerListeners()

        // Hide video play view
        contentView.findViewById<FrameLayout>(R.id.fl_video_play_part).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.iv_video_mute).visibility = View.GONE
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with unregister in onDestroy.
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).register()
    }

    override fun onActivityResult(data: ActivityResultData?) {
        super.onActivityResult(data)

        // Ignores a null result or one whose result code differs from the shared requestCode.
        if (data == null || requestCode != data.resultCode) {
            return
        }

        val intent = data.data
        if (intent != null) {
            // Stores vid and position from the intent for onResume to apply.
            savedVid = intent.getStringExtra("vid")
            savedPosition = intent.getLongExtra("position", 0)
        }
    }

    /**
     * Holds the display and playback data for one video. Its hand-written equals, hashCode and
     * toString cover all thirteen properties. videoUrl is its only mutable field; bindFeed and
     * performDestroy write it, and each change also changes the hash.
     */
    class VideoUIInfo(
            val imageUrl: String,
            val title: String? = null,
            val content: CharSequence? = null,
            val form: BaseForm? = null,
            val greatNum: Int = 0,
            val commNum: Int = 0,
            val isUGC: Boolean = true,
            val width: Int = 0,
            val height: Int = 0,
            val duration: Int = 0,
            val fileSize: Int = 0,
            val vid: String? = null,
            var videoUrl: String? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoUIInfo) return false

            if (imageUrl != other.imageUrl) return false
            if (title != other.title) return false
            if (content != other.content) return false
            if (form != other.form) return false
            if (greatNum != other.greatNum) return false
            if (commNum != other.commNum) return false
            if (isUGC != other.isUGC) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (duration != other.duration) return false
            if (fileSize != other.fileSize) return false
            if (vid != other.vid) return false
            if (videoUrl != other.videoUrl) return false

            return true
        }

        /**
         * Combines fields with the usual multiply-by-31 scheme; null fields add 0 and isUGC adds 1
         * or 0.
         */
        override fun hashCode(): Int {
            var result = imageUrl.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (form?.hashCode() ?: 0)
            result = 31 * result + greatNum
            result = 31 * result + commNum
            result = 31 * result + (if (isUGC) 1 else 0)
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + duration
            result = 31 * result + fileSize
            result = 31 * result + (vid?.hashCode() ?: 0)
            result = 31 * result + (videoUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VideoUIInfo(imageUrl=$imageUrl, title=$title, content=$content, form=$form, greatNum=$greatNum, commNum=$commNum, isUGC=$isUGC, width=$width, height=$height, duration=$duration, fileSize=$fileSize, vid=$vid, videoUrl=$videoUrl)"
        }
    }
    private fun bindVideoInfo(info: VideoUIInfo) {
        val titleView = contentView.findViewById<TextView>(R.id.tv_video_title)

        // A present title is set with emoji support, passed to MomentDetailActivity.setTitle, and
        // after 3000 ms slides up by its own height over 300 ms. The height is read when the
        // delayed block runs, after layout.
        info.title?.run {
            EmojiHelper.setEmojiTextCompat(context, titleView, this)
            with(this){
                MomentDetailActivity.setTitle(this)
            }

            contentView.postDelayed({
                ObjectAnimator.ofFloat(contentView.findViewById<TextView>(R.id.tv_video_title), "translationY", -contentView.findViewById<TextView>(R.id.tv_video_title).height.toFloat()).run {
                    duration = 300
                    start()
                }
            }, 3000)
        }
        val content = info.content
        // Non-empty content is formatted together with the form and given the link touch listener;
        // null or empty content hides the text view.
        if (content != null && content.isNotEmpty()) {
            val formattedContent: CharSequence? = FeedTextBuilder.formatFormSequence(content, info.form)
            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(R.id.tv_content), formattedContent ?: "")
            contentView.findViewById<TextView>(R.id.tv_content).setOnTouchListener(LinkTouchListener.getInstance())
            MomentDetailActivity.setDescription(formattedContent.toString())
        } else {
            contentView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }
        if (info.isUGC) {
            // Only portrait UGC videos resize the stub. Width is 61% of the screen minus two 13dp
            // margins, and height keeps the aspect ratio. Example: a 1080px screen at 3x gives
            // (1080-78)*0.61 = 611px, and a 720x1280 video then gets 1280*611/720 ≈ 1086px.
            if(info.width<info.height){
                val playerWidth = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(13) * 2) * 0.61).toInt()
                val playerHeight = (info.height / (info.width.toFloat() / playerWidth.toFloat())).toInt()

                val stub = contentView.findViewById<FrameLayout>(R.id.fl_play_stub)
                stub.visibility = View.VISIBLE

                val lp = ConstraintLayout.LayoutParams(playerWidth, playerHeight)
                lp.topToBottom = R.id.tv_content
                lp.topMargin = DisplayUtils.dpToPx(13)
                contentView.findViewById<FrameLayout>(R.id.fl_play_stub).layoutParams = lp
            }

            // Only UGC videos show a duration; the TVK branch hides the field and always shows the
            // stub.
            contentView.findViewById<TextView>(R.id.tv_duration).setText(TimeFormatter.formatMinutesSeconds(info.duration))
        } else {
            val stub = contentView.findViewById<FrameLayout>(R.id.fl_play_stub)
            stub.visibility = View.VISIBLE

            contentView.findViewById<TextView>(R.id.tv_duration).visibility = View.GONE
        }


        var imageUrl = if (!info.imageUrl.startsWith("http")) {
            if (info.imageUrl.startsWith("//")) "https:" + info.imageUrl else "https://" + info.imageUrl
        } else {
            info.imageUrl
        }
        with(imageUrl){
            MomentDetailActivity.setVideoUrl(this)
        }


        // Cover is center-cropped into the background image, with the light empty drawable as both
        // placeholder and error image.
        RequestManager.with(context)
                .load(imageUrl)
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .centerCrop()
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .dontAnimate()
                .into(contentView.findViewById<ImageView>(R.id.iv_video_bg))
    }

    fun bindFeed(feedBean: FeedBean) {
        // A feed with no data leaves every view untouched.
        if (feedBean.data == null) {
            return
        }
        gameId = feedBean.game_id
        feedIid = feedBean.iid
        ownerInfo = feedBean.owner_info
        ownerInfo?.uid
        val type = feedBean.type
        val data = feedBean.data

        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).bindFeed(feedBean)

        // Any show_flag other than 1 takes the empty-state path: the stub is hidden, placeholder
        // text is shown, the page's refresh widget is stopped and no video info or player is set
        // up.
        if (feedBean.show_flag != 1) {
            contentView.findViewById<FrameLayout>(R.id.fl_play_stub).visibility = View.GONE
            val sequence = FeedTextBuilder(context)
                    .buildPlaceholder(GlobalMoment.feedEmpty, feedBean.prompt)
            MomentViewHelper.setEmptyState(contentView.findViewById<TextView>(R.id.tv_content), false, sequence)

            activity.run {
                // Finds the first child of the activity's content view and stops its refresh
                // widget if one exists; each branch repeats this.
                val child = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                child?.run {
                    findViewById<WGRefreshWidget>(R.id.refreshWidget)?.stop()
                }
            }
            return
        }

        if (FeedType.VIDEO_TVK.code == type) {
            val videoForm = GsonUtils.fromJson(data, VideoForm::class.java)
            // The player is still null on the first bind, so this report is sent only when a
            // player already exists.
            player?.reportEvent(ReportProperties.buildPlayProperties(
                    videoForm.video?.third_id,
                    PlayFrom.moment_detail,
                    gameId.toString()))

            // isUGC is false and vid holds the third-party id.
            videoInfo = videoForm.run {
                VideoUIInfo(
                        video?.imgurl ?: "",
                        video?.title,
                        content,
                        videoForm,
                        greatNum = feedBean.great_num,
                        isUGC = false,
                        vid = video?.third_id,
                        commNum = feedBean.comm_num
                )
            }.also {
                bindVideoInfo(it)
            }

            // Set after binding, so performDestroy's non-null check can pass through videoUrl.
            videoInfo?.videoUrl = "tvk://vod?vid=" + videoForm.video?.third_id
            activity.run {
                val child = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                child?.run {
                    findViewById<WGRefreshWidget>(R.id.refreshWidget)?.stop()
                }
            }

            // Starts playback at once when the auto-play setting for the current network allows
            // it.
            if (attachContext(context)) {
                performDestroy()
            }

        } else {
            // Every type other than VIDEO_TVK is parsed as a UGC form. isUGC keeps its default
            // true, greatNum is passed by position and vid holds the video url.
            val ugcForm = GsonUtils.fromJson(data, UgcForm::class.java)
            player?.reportEvent(ReportProperties.buildPlayProperties(
                    ugcForm.video?.vid,
                    PlayFrom.moment_detail,
                    gameId.toString()))

            videoInfo = ugcForm.run {
                VideoUIInfo(video?.img_url ?: "",
                        video?.name,
                        content,
                        ugcForm,
                        feedBean.great_num,
                        commNum = feedBean.comm_num,
                        width = video?.width ?: 0,
                        height = video?.height ?: 0,
                        duration = video?.duration ?: 0,
                        fileSize = video?.filesize ?: 0,
                        vid = video?.video_url)
            }.also {
                bindVideoInfo(it)
            }
            activity.run {
                val child = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                child?.run {
                    findViewById<WGRefreshWidget>(R.id.refreshWidget)?.stop()
                }
            }

            if (attachContext(context)) {
                performDestroy()
            }
        }

        // Sends an exposure event with the game id and feed iid as strings; only the two video
        // branches reach this call.
        ExposeReporter.traceEvent("02004006", gameId.toString(), feedIid.toString())
    }
}

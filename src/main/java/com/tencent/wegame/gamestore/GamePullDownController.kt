/*
 * Runs the pull-down header of a game-store screen. It fetches one promoted entry, fills the
 * header's text, price, counts and cover image according to the entry type (1, 2 or 3), and shows
 * or hides the header through SizeChangeListener. It also drives an embedded video player whose
 * visibility follows the pull-down state. The constructor runs initViews, which captures the
 * context and applies the collapsed look. refreshData then fetches and binds the entry.
 * initVideoPlayer uses playerSource, whose url each successful fetch sets. collapsePullDown,
 * onExpanding and expandPullDown move `state` and pause or show the video, and applyAlpha fades
 * the info views as the header opens.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.module_download.ReportGameHelper
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.log2.Logger
import app.res2.PriveZaTask
import app.service2.ServiceLocator

import java.util.Properties

/**
 * Every view is looked up by id on each call rather than cached, so contentView must hold all of
 * these ids. updateSizeInterface is told each time updatePullDownVisibility runs.
 */
class GamePullDownController(internal val contentView: ViewGroup, private val updateSizeInterface: SizeChangeListener) {
    companion object {
        val logger = Logger.TaggedLogger("GameStoreFragment", "GamePullDownController")
    }

    /**
     * In this class, collapsePullDown sets CONDENSE, onExpanding sets EXPANDING and expandPullDown
     * sets FULL_EXPANDED. initVideoPlayer and onExpanding read the value back.
     */
    enum class PullDownState {
        UNKNOWN,
        CONDENSE,
        EXPANDING,
        FULL_EXPANDED
    }

    /**
     * Called only from updatePullDownVisibility. After a fetch, animate is true only the first
     * time a given entry id is shown; on failure both flags are false.
     */
    interface SizeChangeListener {
        fun onVisibilityChanged(visible: Boolean, animate: Boolean)
    }


    /**
     * Null until initVideoPlayer builds it, and set back to null by releaseVideo. Every use goes
     * through a safe call, so the pause and resume paths do nothing while it is null.
     */
    private var videoPlayer: VideoPlayer? = null
    /**
     * Filled from contentView in initViews. Several methods force-unwrap it or throw
     * NullPointerException when it is null.
     */
    internal var context: Context? = null
    /**
     * The first element of the last successful response. It supplies the cover urls for applyAlpha
     * and the video url for updateVideoLayout.
     */
    internal var gameData: PullDownGameData? = null
    /**
     * Added to reportEvent properties only when it is non-empty.
     */
    internal var gameId: String? = null
    /**
     * Used as the preference group under which fetchPullDownData records which entry ids have
     * already been shown.
     */
    internal val controllerName = "game_pull_down_controller"
    internal var jumpScheme: String? = null
    /**
     * Keeps initVideoPlayer from building a second player. releaseVideo clears it so a later call
     * can build a new one.
     */
    private var playerCreated: Boolean = false
    /**
     * A single stream descriptor handed to the player in initVideoPlayer; fetchPullDownData
     * overwrites its url with the entry's video_url.
     */
    internal val playerSource: VideoStreamInfo = VideoStreamInfo()
    /**
     * Starts as CONDENSE, and only this class can change it.
     */
    var state: PullDownState = PullDownState.CONDENSE
        private set

    init {
        // Runs in the constructor, so context is set before any bind or show call reads it.
        initViews()
    }

    /**
     * Shows the online line with the activity's time title in the same font the other header texts
     * use. A null activity leaves the line visible with null text.
     */
    internal fun bindActivityData(activity: PullDownActivityData?) {
        contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.VISIBLE
        contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).typeface = FontCache.loadFont(context, "TTTGB.otf")
        contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).text = activity?.activity_time_title
    }

    /**
     * Configures the pullDownDetailGame button according to game.type. Type 1 picks a label by
     * game_state. Type 2 uses a fixed label and opens the PC jump scheme. Type 3 takes its label
     * from button_text. A null game or any other type leaves the button untouched.
     */
    internal fun bindGameData(game: PullDownGameData?) {
        if (game != null && game.type == 1) {
            val gameData1 = game.type_mobile
            val downloadInfo = gameData1?.download_info

            // Builds "<app_page_scheme>://game_detail?confirm_login=1&gameId=<id>"; for id "123"
            // the query is confirm_login=1&gameId=123. The scheme comes from a string resource, so
            // context must be set.
            val downloadIntent = Uri.Builder().scheme(context?.getString(R.string.app_page_scheme))
                    .authority("game_detail")
                    .appendQueryParameter("confirm_login", "1")
                    .appendQueryParameter("gameId", gameData1?.game_id)
                    .build().toString()

            val prepareTask = PriveZaTask(downloadInfo?.download_url.toString())
            prepareTask.extension = "apk"
            prepareTask.fileName = (gameData1?.game_name).toString()
            prepareTask.savePath = (downloadInfo?.md5).toString()
            prepareTask.md5 = downloadIntent
            val gameParam = ReportGameHelper.ReportGameParam()
            try {
                gameParam.game_id = Integer.parseInt(gameData1?.game_id)
            } catch (e: java.lang.Exception) {
                gameParam.game_id = -1
            }

            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).visibility = View.VISIBLE
            // game_state 1 and 2 get their own labels; a null mobile entry or any other state gets
            // the third label.
            if (gameData1 != null && gameData1.game_state == 1) {
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).text = ResourceUtils.getString(R.string.game_pull_down_controller)

            } else if (gameData1 != null && gameData1.game_state == 2) {
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).text = ResourceUtils.getString(R.string.game_pull_down_controller_1)
            } else {
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).text = ResourceUtils.getString(R.string.game_pull_down_controller_2)
            }

            // Both branches cast context, so context must be an Activity, and a FragmentActivity
            // when a jump_scheme is present. The entry's own jump_scheme takes precedence over the
            // built shop link.
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).setOnClickListener({
                if (!TextUtils.isEmpty(gameData1?.jump_scheme)) {
                    OpenSDK.peekInstance().handle(context as FragmentActivity, gameData1?.jump_scheme.toString())
                } else {
                    // Fallback shop link with fixed jumpType 3, tabId 0 and game_category 1.
                    // game_id passes through toInt, so "0123" becomes "123", and a null id becomes
                    // the text "null".
                    OpenSDK.peekInstance().handle(context as Activity,
                            Uri.Builder().scheme((context as Activity).getString(R.string.app_page_scheme))
                                    .authority("moment_shop")
                                    .appendQueryParameter("confirm_login", "1")
                                    .appendQueryParameter("jumpType", "3")
                                    .appendQueryParameter("gameId", gameData1?.game_id?.toInt().toString())
                                    .appendQueryParameter("tabId", "0")
                                    .appendQueryParameter("game_category", "1")
                                    .build().toString())
                }
            })
        } else if (game != null && game.type == 2) {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).text = ResourceUtils.getString(R.string.game_pull_down_controller_3)
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).visibility = View.VISIBLE

            // The report is sent on every click, even when type_pc or its jump_scheme is null and
            // nothing is opened.
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).setOnClickListener({
                game.type_pc?.jump_scheme?.let { scheme ->
                    OpenSDK.peekInstance().handle(context as Activity, scheme)
                }
                reportEvent("04001016")
            })

        } else if (game != null && game.type == 3) {
            val activitytag = game.type_activity
            // An empty button_text makes the button INVISIBLE rather than GONE, so it still takes
            // its place in the layout.
            if (!TextUtils.isEmpty(activitytag?.button_text)) {
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).visibility = View.VISIBLE
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).text = activitytag?.button_text
            } else {
                contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).visibility = View.INVISIBLE
            }

            contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).setOnClickListener({
                // A missing activity scheme is passed on as an empty string instead of being
                // skipped.
                OpenSDK.peekInstance().handle(context as Activity, activitytag?.jump_scheme.orEmpty())
                reportEvent("04001016")
            })

        }
    }

    /**
     * Fades the price row, name, button and top info by transParam. Exactly 0 is the collapsed
     * look: thumbnail image and top description shown. Any other value, for example 0.3, switches
     * to the cover image and hides the description. The image load is issued again on every call,
     * so continuous drag updates request the cover repeatedly.
     */
    fun applyAlpha(transParam: Float) {

        contentView.findViewById<LinearLayout>(WeGameResourceIds.moneyLayout).alpha = transParam
        contentView.findViewById<TextView>(WeGameResourceIds.pullDownGameName).alpha = transParam
        contentView.findViewById<TextView>(WeGameResourceIds.pullDownDetailGame).alpha = transParam
        contentView.findViewById<RelativeLayout>(WeGameResourceIds.pullDownTopInfo).alpha = transParam

        // Exact float comparison; only a value of exactly 0f counts as collapsed.
        if (transParam == 0f) {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownTopViewDes).alpha = 1f
            loadCoverImage(gameData?.thumbnail_url ?: "")
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownTopViewDes).alpha = 0f
            loadCoverImage(gameData?.cover_image ?: "")
        }

        // The icon only changes at exactly 1f, or on the first non-1 value after that.
        updatePullIcon(transParam)
    }

    /**
     * Only "cny" sets the glyph and font. Any other non-empty code shows the icon with whatever
     * text it already had.
     */
    internal fun showMoneyIcon(currency: String) {
        if (TextUtils.isEmpty(currency)) {
            contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).visibility = View.VISIBLE
            if (currency == "cny") {
                contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).typeface = FontCache.loadFont(context, "TTTGB.otf")
                contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).text = "￥"
            }
        }
    }

    /**
     * isDownload picks between the two suffix strings: true for installed downloads, false for
     * reservations, as fetchPullDownData passes them.
     */
    internal fun showDownloadNumber(number: String, isDownload: Boolean) {
        if (TextUtils.isEmpty(number)) {
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(number)) {
                if (isDownload) {
                    contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).text = "$number\u4EBA\u5DF2\u4E0B\u8F7D"
                } else {
                    contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).text = "$number\u4EBA\u5DF2\u9884\u7EA6"
                }
            }
        }
    }

    /**
     * Hides both price views. showMoneyText in turn hides activity_des, so whichever of the two
     * runs last decides which line shows.
     */
    internal fun showActivityDes(desc: String) {
        contentView.findViewById<TextView>(WeGameResourceIds.moneyText).visibility = View.GONE
        contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).visibility = View.GONE
        if (TextUtils.isEmpty(desc)) {
            contentView.findViewById<TextView>(WeGameResourceIds.activity_des).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.activity_des).visibility = View.VISIBLE
            contentView.findViewById<TextView>(WeGameResourceIds.activity_des).text = desc
        }
    }

    /**
     * An empty size hides the online line through showNewGameOnlineView. Any other value is
     * prefixed with a label and shown in that same line.
     */
    internal fun showGamePackage(packageSize: String) {
        if (TextUtils.isEmpty(packageSize)) {
            showNewGameOnlineView(packageSize)
        } else {
            showNewGameOnlineView("\u6E38\u620F\u5305 $packageSize")
        }
    }

    /**
     * Hides the online line and the download-count line, which mobile entries use, before showing
     * or hiding the PC title.
     */
    internal fun setPcGameTitle(title: String) {
        contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.GONE
        contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility = View.GONE

        if (TextUtils.isEmpty(title)) {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownPCGameTitle).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownPCGameTitle).visibility = View.VISIBLE
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownPCGameTitle).text = title
        }
    }

    /**
     * An empty description hides the view instead of showing an empty line.
     */
    internal fun showTopViewDesc(desc: String) {
        if (TextUtils.isEmpty(desc)) {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownTopViewDes).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownTopViewDes).visibility = View.VISIBLE
            contentView.findViewById<TextView>(WeGameResourceIds.pullDownTopViewDes).text = desc
        }
    }

    /**
     * Shares the itemNewGameOnline view with bindActivityData and showGamePackage, so whichever
     * writes last wins.
     */
    internal fun showNewGameOnlineView(timeDesc: String) {
        if (TextUtils.isEmpty(timeDesc)) {
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.VISIBLE
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).typeface = FontCache.loadFont(context, "TTTGB.otf")
            contentView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).text = timeDesc
        }
    }

    internal fun showGameName(gameName: String) {
        contentView.findViewById<TextView>(WeGameResourceIds.pullDownGameName).typeface = FontCache.loadFont(context, "TTTGB.otf")
        contentView.findViewById<TextView>(WeGameResourceIds.pullDownGameName).text = gameName
    }

    /**
     * The check truncates the price, so 0.5 counts as zero and shows the free text in size T3 and
     * color C2, with no currency icon. Otherwise the raw float is printed, for example 12.0 as
     * "12.0", in T2 and C3. Context must be non-null because of the forced unwraps.
     */
    internal fun showMoneyText(cur_price: Float) {
        contentView.findViewById<TextView>(WeGameResourceIds.activity_des).visibility = View.GONE
        contentView.findViewById<TextView>(WeGameResourceIds.moneyText).typeface = FontCache.loadFont(context, "TTTGB.otf")
        if (cur_price.toInt() == 0) {
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).text = ResourceUtils.getString(R.string.free_txt)
            contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).visibility = View.GONE
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).setTextSize(TypedValue.COMPLEX_UNIT_PX, context?.resources?.getDimension(R.dimen.T3)!!)
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).setTextColor(context?.resources?.getColor(R.color.C2)!!)
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.moneyIcon).visibility = View.VISIBLE
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).setTextColor(context?.resources?.getColor(R.color.C3)!!)
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).setTextSize(TypedValue.COMPLEX_UNIT_PX, context?.resources?.getDimension(R.dimen.T2)!!)
            contentView.findViewById<TextView>(WeGameResourceIds.moneyText).text = cur_price.toString()
        }
    }

    /**
     * Pauses only when the player reports VIDEO_PLAYING, so a prepared or idle player is left as
     * it is.
     */
    private fun pauseIfPlaying() {
        if (videoPlayer?.state == VideoPlayer.PlayState.VIDEO_PLAYING) {
            videoPlayer?.pause()
        }
    }

    /**
     * Unconditional pause, used by onExpanding once the player has left PLAY_IDLE.
     */
    private fun pauseVideo() {
        videoPlayer?.pause()
    }

    /**
     * Hides the video and the play icon before pausing, so a collapsed header never shows the
     * video area.
     */
    fun collapsePullDown() {
        contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.GONE
        contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).visibility = View.GONE
        state = PullDownState.CONDENSE
        pauseIfPlaying()
    }

    /**
     * A player still in PLAY_IDLE has not been shown yet, so the video layout is opened and the
     * event reported. Otherwise resumeVideo continues only a prepared player. With no player, the
     * null state is not PLAY_IDLE, so control goes to resumeVideo, which then does nothing.
     */
    fun expandPullDown() {
        state = PullDownState.FULL_EXPANDED
        if (videoPlayer?.state == VideoPlayer.PlayState.PLAY_IDLE) {
            updateVideoLayout()
            reportEvent("04001015")
        } else {
            resumeVideo()
        }
    }

    /**
     * The video area is hidden on every call, but the state change and pause run only on the first
     * call of a drag. Later calls return early while the state is still EXPANDING.
     */
    fun onExpanding() {
        contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.GONE
        if (state == PullDownState.EXPANDING) {
            return
        }
        state = PullDownState.EXPANDING
        // An idle player has nothing to pause, so only a player that has left PLAY_IDLE is paused
        // here.
        if (videoPlayer?.state != VideoPlayer.PlayState.PLAY_IDLE) {
            pauseVideo()
        }
    }

    /**
     * On success, binds the entry and then shows the header. On failure, hides the header. The
     * views bound depend on the entry type.
     */
    private fun fetchPullDownData(forceRefresh: Boolean) {
        PullDownGameController.requestPullDownData(context!!,
                object : GameDataCallback {
                    override fun onSuccess(response: PullDownGameDataWrap) {
                        // Only the first entry is used. A null list leaves gameData null, and an
                        // empty list makes get(0) throw.
                        gameData = response.data?.get(0)
                        showTopViewDesc(gameData?.thumbnail_text ?: "")
                        loadCoverImage(gameData?.thumbnail_url ?: "")
                        bindGameData(gameData)

                        // Feeds the shared stream descriptor, so a player created afterwards plays
                        // this entry's video.
                        playerSource.url = gameData?.video_url

                        if (gameData?.type == 1) {
                            val gameData1 = gameData?.type_mobile
                            gameId = gameData1?.game_id

                            showGameName(gameData1?.game_name ?: "")
                            showActivityDes(gameData1?.large_pic_video_text ?: "")
                            if (gameData1 != null && gameData1.game_state == 2) {
                                // Seconds are converted to milliseconds; for example 1,000 s
                                // becomes 1,000,000 ms. A missing time gives 0, which hides the
                                // online line instead of formatting a date.
                                val release_timestamp: Long = ((gameData1.release_time?.release_timestamp ?: 0).toLong() ?: 0L) * 1000 /*to milliseconds*/
                                if (release_timestamp == 0L) {
                                    showNewGameOnlineView("")
                                } else {
                                    showNewGameOnlineView(GameStoreTextUtils.formatDate(release_timestamp) + "上线")
                                }

                                // Unreleased games (state 2) show the subscribe count with
                                // isDownload false. Released games (state 1) show the package size
                                // and the download count with isDownload true.
                                showDownloadNumber(GameStoreTextUtils.formatWanCount(gameData1.subscribe_num, 1), false)
                            } else if (gameData1 != null && gameData1.game_state == 1) {
                                val downloadInfo = gameData1.download_info
                                showGamePackage(downloadInfo?.file_size_str.toString())
                                showDownloadNumber(GameStoreTextUtils.formatWanCount(gameData1.download_num, 1), true)
                            }
                        } else if (gameData?.type == 2) {
                            jumpScheme = gameData?.type_pc?.jump_scheme
                            gameId = gameData?.type_pc?.game_id

                            showGameName(gameData?.type_pc?.game_name ?: "")
                            setPcGameTitle(gameData?.type_pc?.large_pic_video_text ?: "")
                            showMoneyIcon(gameData?.type_pc?.currency ?: "")
                            // cur_price is divided by 100 before display, so 1999 becomes 19.99.
                            // type_pc and cur_price must be non-null, or the forced unwrap throws.
                            showMoneyText(gameData?.type_pc?.cur_price!! / 100)
                        } else if (gameData?.type == 3) {
                            val activitytag = gameData?.type_activity

                            jumpScheme = activitytag?.jump_scheme
                            gameId = activitytag?.game_id

                            // Activity entries reuse the online line for the time title, and show
                            // their name and text only when present.
                            bindActivityData(activitytag)
                            activitytag?.game_activity_name?.let { showGameName(it) }
                            activitytag?.activity_text?.let { showActivityDes(it) }
                        }
                        // The stored flag defaults to false, so the first fetch of a given id
                        // returns true and records it. Later fetches of the same id get false, so
                        // the header animates in only once per entry.
                        val shouldShowTip = PreferenceUtils.getPreference(context, controllerName, gameData?.id, false) == false
                        if (shouldShowTip) {
                            PreferenceUtils.putPreference(context, controllerName, gameData?.id, true)
                        }
                        updatePullDownVisibility(true, shouldShowTip)
                    }

                    // Any failure hides the header and disables contentView, without animation.
                    override fun onFailure(code: Int, msg: String) {
                        updatePullDownVisibility(false, false)
                    }

                }, forceRefresh)
    }

    /**
     * contentView stays disabled until a fetch succeeds. applyAlpha(0f) sets the collapsed look;
     * with gameData still null, loadCoverImage gets an empty url and returns without loading.
     */
    private fun initViews() {
        context = contentView.context
        contentView.isEnabled = false
        applyAlpha(0f)
    }

    /**
     * Builds the player at most once while context is set. It is configured not to autoplay,
     * without danmu, with definition choice, and filling its parent. It is attached to
     * videoPlayContent and given playerSource. When the item is added, the video area stays hidden
     * and the play icon and game image show; tapping the icon opens the video layout. If the
     * header is already fully expanded, the layout opens immediately.
     */
    fun initVideoPlayer() {
        if (!playerCreated && context != null) {
            playerCreated = true
            val player = VideoPlayerFactory.instance
            val builder = VideoBuilder.createDefault()
            builder.loadingViewClass = WGVideoLoadingView::class.java
            builder.netChangeHintViewClass = WGNetChangeHintView::class.java
            builder.errorViewClass = WGShortPlayErrorView::class.java
            builder.openPlayerViewClass = WGListVideoOpenPlayerView::class.java
            builder.scaleType = VideoPlayer.VideoFitMode.FILL_PARENT
            builder.hasDanmu = false
            builder.hasDefinition = true
            builder.isAutoPlay = false
            videoPlayer = player.switchPlayer(context!!, builder, PlayerType2.IJK)
            videoPlayer?.pause()
            if (videoPlayer != null) {
                // A context that is not an Activity is passed as null to attachView and play.
                val activity = context as? Activity
                val videoLayout = contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent)
                videoPlayer?.attachView(activity, videoLayout)
            }
            if (videoPlayer != null) {
                videoPlayer?.play(context as?Activity, "", VideoPlayerInfo(arrayListOf(playerSource)), VideoType2.VIDEO_TYPE_URL, hashMapOf())
            }
            videoPlayer?.setPlayerListener(object : EmptyPlaybackListener() {
                // Hides the video area and brings back the play icon and game image, so the video
                // only appears after a tap or expandPullDown.
                override fun onItemAdded(item: VideoItem?) {
                    contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.GONE
                    contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).visibility = View.VISIBLE
                    contentView.findViewById<ImageView>(WeGameResourceIds.pullDownGameImg).visibility = View.VISIBLE
                }

                override fun onItemFinished(item: VideoItem?) {

                }
            })
            contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            updateVideoLayout()
                        }
                    }
            )

            // Covers the case where the header reached FULL_EXPANDED before the player existed,
            // since expandPullDown had no player to start then.
            if (state == PullDownState.FULL_EXPANDED) {
                updateVideoLayout()
            }
        }
    }

    /**
     * An empty url returns without touching the image. Otherwise a bitmap is requested with a
     * light empty drawable as placeholder and as error image, and the result goes to
     * BitmapLoadCallback with this controller. Context must be set, or NullPointerException is
     * thrown.
     */
    internal fun loadCoverImage(pic: String) {
        if (TextUtils.isEmpty(pic)) {
            return
        }
        RequestManager.with(context ?: throw NullPointerException()).asBitmap().error(EmptyDrawableFactory.createLightEmptyDrawable(context ?: throw NullPointerException())).placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context ?: throw NullPointerException())).load(pic).into(BitmapLoadCallback(this))
    }

    /**
     * Enables contentView, notifies the listener, and then shows pullDownLayout or sets it to
     * GONE, in that order.
     */
    internal fun updatePullDownVisibility(visible: Boolean, animate: Boolean) {
        contentView.isEnabled = visible
        updateSizeInterface.onVisibilityChanged(visible, animate)
        if (visible) {
            contentView.findViewById<View>(WeGameResourceIds.pullDownLayout).visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(WeGameResourceIds.pullDownLayout).visibility = View.GONE
        }
    }

    /**
     * At 1f the icon gets a 29dp bottom margin and the pull-up drawable. Any other value restores
     * 11dp and the pull-down drawable, but only while the margin is still 29dp. For example, 1
     * then 0.5 switches back once; further values skip the relayout.
     */
    private fun updatePullIcon(transParam: Float) {
        val layoutParams = contentView.findViewById<ImageView>(WeGameResourceIds.pullDownIcon).layoutParams as LinearLayout.LayoutParams
        if (transParam == 1f) {
            layoutParams.setMargins(0, 0, 0, WindowUtil.dpToPx(context, 29f))
            contentView.findViewById<ImageView>(WeGameResourceIds.pullDownIcon).layoutParams = layoutParams
            contentView.findViewById<ImageView>(WeGameResourceIds.pullDownIcon).setBackgroundResource(R.drawable.item_gamestore_pullup_icon)
        } else {
            if (layoutParams.bottomMargin == WindowUtil.dpToPx(context, 29f)) {
                layoutParams.setMargins(0, 0, 0, WindowUtil.dpToPx(context, 11f))
                contentView.findViewById<ImageView>(WeGameResourceIds.pullDownIcon).layoutParams = layoutParams
                contentView.findViewById<ImageView>(WeGameResourceIds.pullDownIcon).setBackgroundResource(R.drawable.item_gamestore_pulldown_icon)
            }
        }
    }

    /**
     * Defaults to a non-forced fetch; refreshGameData passes true.
     */
    fun refreshData(forceRefresh: Boolean = false) {
        fetchPullDownData(forceRefresh)
    }

    /**
     * Only a player in VIDEO_PREPARED is shown and resumed; any other state leaves the video area
     * as it is.
     */
    private fun resumeVideo() {
        if (videoPlayer?.state == VideoPlayer.PlayState.VIDEO_PREPARED) {
            contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).visibility = View.GONE
            videoPlayer?.onResume()
        }
    }

    /**
     * Drops the player and clears playerCreated so initVideoPlayer can build a fresh one. The play
     * icon is set INVISIBLE rather than GONE, so it keeps its space.
     */
    fun releaseVideo() {
        videoPlayer?.start()
        videoPlayer?.pause()
        videoPlayer?.release()
        videoPlayer = null
        playerCreated = false
        contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.GONE
        contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).visibility = View.INVISIBLE
    }

    /**
     * Same as refreshData with forceRefresh set to true.
     */
    fun refreshGameData() {
        this.refreshData(true)
    }

    /**
     * With no video url, the area is hidden and the player released, so a later initVideoPlayer
     * must create a new one. Otherwise the video area replaces the play icon, and the player is
     * kept out of fullscreen.
     */
    internal fun updateVideoLayout() {
        if (TextUtils.isEmpty(gameData?.video_url)) {
            contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.GONE
            releaseVideo()
        } else {
            contentView.findViewById<FrameLayout>(WeGameResourceIds.videoPlayContent).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(WeGameResourceIds.pullDownPlayIcon).visibility = View.GONE

            videoPlayer?.setFullscreen(false)
        }
    }

    /**
     * Sends contentType with a gameId property only when gameId is non-empty. Context must be
     * non-null, or NullPointerException is thrown before the service call.
     */
    fun reportEvent(contentType: String) {
        val pros = Properties()
        if (!TextUtils.isEmpty(gameId)) {
            pros.setProperty("gameId", gameId)
        }
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context
                ?: throw NullPointerException(), contentType, pros)
    }


}

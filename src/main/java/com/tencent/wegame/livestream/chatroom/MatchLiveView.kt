/*
 * Plays a match live stream inside the FrameLayout of the bound card holder, and switches that
 * layout between the player, a loading view and an error view by clearing it and adding one child.
 * Callers set the chat info, team, program and chat-enabled flag, then drive playback through
 * playStreams, pausePlayback and resumePlayback. A fresh stream is fetched through
 * requestLiveStream in several cases: chatInfo has no URLs and live type 6, playback ends, the
 * user retries from the error view, or a resume finds no prepared player. StreamResultCallback
 * validates the first returned URL, writes the results back into chatInfo and calls playStreams
 * again. A danmu input dialog sends messages through ChatRoomManagerEx.
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.card.BaseCardView
import com.tencent.wegame.framework.common.card.CardHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.UrlHelper
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.LiveUrlChecker
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.view.WGLiveVideoPlayErrorView
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.LiveStreamResult
import com.tencent.wegame.livestream.protocol.getLiveStream2
import com.tencent.wegame.livestream.protocol.MatchGame
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.SendMsgExt
import com.tencent.wegame.livestream.protocol.StreamUrls
import com.tencent.wegame.livestream.protocol.Team
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.ResetCopyActionEditText
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.callback.ErrorView
import com.tencent.wegame.video.event.ControllerAction
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo as VideoStreamItem
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.service2.ServiceLocator
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils

class MatchLiveView(context: Context) : BaseCardView(context, R.layout.live_match_view) {


    /**
     * Current player. playStreams releases it and sets it to null before building a new one; other
     * release paths keep the reference.
     */
    private var player: VideoPlayer? = null
    /**
     * Set in onBindView. initPlayer returns early while it is null, and the loading and error
     * views are not shown while it is null.
     */
    private var frameLayout: FrameLayout? = null
    private var team: Team? = null
    private var chatInfo: ChatInfoDetail? = null
    private var program: Program? = null
    private var mVideoBuilder: VideoBuilder? = null
    private var mEnableChat: Boolean = false
    /**
     * Keeps at most one stream request in flight. onError and onComplete clear it, and onNext
     * clears it only when the view is resumed.
     */
    private var mRequestLiveStreaming = false
    private var loadingView: WGVideoLoadingView? = null
    private var errorView: WGLiveVideoPlayErrorView? = null
    /**
     * Set by resumePlayback and pausePlayback. Stream results that arrive while this is false are
     * dropped.
     */
    private var resumed = false
    /**
     * Passed to setAutoPlay2 after each initPlayer. Nothing in this class changes it.
     */
    private var autoPlay = true
    /**
     * Nullable; initPlayer and showError fall back to 0 when it is null.
     */
    private var programOffset: Long? = 0

    private val playerListener =
        object : EmptyPlaybackListener() {
            // When playback ends, a new stream request is made instead of leaving the player idle.
            override fun onPlayEnd() {
                requestLiveStream()
            }

            override fun onFullscreenChanged(isFullScreen: Boolean) {
                // Entering fullscreen turns the global volume flag off, and leaving fullscreen
                // turns it back on.
                LiveStreamInitializer.setVolumeOpen(!isFullScreen)
            }
        }

    /**
     * Default listener for showError. Only the secondary action does anything: it retries the
     * stream request.
     */
    private val errorListener = object : ErrorView.ErrorListener {
        override fun UIClickResponse(action: ControllerAction?) {
        }

        override fun onPrimaryAction() {
        }

        override fun onSecondaryAction() {
            requestLiveStream()
        }

    }

    /**
     * Requires chatInfo and its stream_urls.urls to be non-null because of the !! operators;
     * otherwise it throws, and playStreams catches the exception. It pauses the player before
     * attaching it, plays the stream list, then reports, sets the listener and applies mute.
     */
    private fun initPlayer() {
        if (frameLayout == null) {
            return
        }
        // Removes the loading or error view so the player can attach to an empty frame.
        frameLayout?.removeAllViews()

        mVideoBuilder = ChatRoomVideoHelper.createMatchVideoBuilder(chatInfo, program, programOffset ?: 0)
        val videoPlayerFactory = VideoPlayerFactory.instance
        player = videoPlayerFactory.switchPlayer(getContext(), mVideoBuilder, PlayerType2.IJK, chatInfo?.live_id?.toString())

        player?.let { player ->
            player.pause()
            player.attachView(context as? Activity, frameLayout!!)

            val videoStreaList: ArrayList<VideoStreamItem> =
                ChatRoomVideoHelper.buildStreamItems(chatInfo?.stream_urls?.urls!!)

            val videoInfo = VideoPlayerInfo().apply {
                videoTitle = chatInfo?.room_name ?: ""
                videoStreamList = videoStreaList
                videoCoverUrl = chatInfo?.room_pic
                videoId = chatInfo?.live_id?.toString()
            }
            // The URL argument is empty; the streams come from videoInfo.videoStreamList.
            player.play(getContext() as? Activity, "", videoInfo, VideoType2.VIDEO_TYPE_URL_LIVE, HashMap<String, Any>())


            player.reportEvent(buildLiveDetailProperties(chatInfo!!))
            player.setPlayerListener(playerListener)
            // Mute is the inverse of the volume flag: isVolumeOpen true gives
            // setOutputMute(false).
            player.setOutputMute(!LiveStreamInitializer.isVolumeOpen)
        }


    }

    private fun showMatchLiveHint() {
        val hit = ResGet.getString(R.string.match_live_view_1);
        showError(hit)
    }

    /**
     * Returns without doing anything when there is no live_id or a request is already running.
     * Otherwise it shows loading and releases any existing player before subscribing.
     */
    private fun requestLiveStream() {
        if (chatInfo?.live_id == null || mRequestLiveStreaming == true) {
            return
        }

        mRequestLiveStreaming = true
        showLoading()
        if (player != null) {
            player?.start()
            player?.release()
        }
        // A missing id or type is sent as -1.
        val liveId = chatInfo?.live_id ?: -1L
        val chatRoomId = chatInfo?.chat_roomid ?: -1L
        val liveType = chatInfo?.live_type ?: -1

        getLiveStream2("ChatRoomActivity", liveId, chatRoomId, liveType)
            .subscribe(StreamResultCallback(this))
    }

    /**
     * Uses the same pause, start, release order as the other teardown paths. The player reference
     * is kept.
     */
    fun destroyPlayer() {
        player?.pause()
        player?.start()
        player?.release()
    }

    fun showChatInputDialog() {
        var reportService =
            ServiceLocator.getService(ReportServiceProtocol::class.java)
        // Traces the dialog opening before the dialog is built.
        reportService.traceEvent(ContextHolder.getApplicationContext(), "03011004")

        val danmuDialog = ChatRoomVideoHelper.createDanmuInputDialog(context)

        val etMsg = danmuDialog.findViewById<EditText>(R.id.et_input_content) as ResetCopyActionEditText
        val btnSend = danmuDialog.findViewById<Button>(R.id.btn_send) as Button

        btnSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The network check runs first, so with no network the dialog stays open even if
                // chat is disabled.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showDefaultToast()
                    return
                }

                if (!mEnableChat) {
                    // Chooses the prompt by chat_roomid. For example, a null id becomes 0, which
                    // is not greater than 0, so chat_room_activity_5 is shown.
                    val prompt: String = if ((chatInfo?.chat_roomid ?: 0L) > 0L) {
                        ResGet.getString(R.string.full_match_live_activity)
                    } else {
                        ResGet.getString(R.string.chat_room_activity_5)
                    }
                    ToastUtil.showToast(prompt)
                    danmuDialog.dismiss()
                    return
                }

                // Fallback support team id, used when team.id is null.
                var log = 0
                reportChatRoomSendDanmu(false)
                var ext = ""
                // Without a team, ext stays the empty string. With a team, it is the JSON of
                // SendMsgExt holding the https-prefixed logo and the id as an Int.
                if (team != null) {
                    ext = CoreContext.getEventDispatcher().toJson(SendMsgExt().apply {
                        teamUrl = UrlHelper.addHttpsPrefix(team?.logoUrl)
                        supportTeamId = team?.id?.toInt() ?: log
                    })
                }

                var chatRoomV2 = ChatRoomManagerEx.instance
                if (chatRoomV2 != null) {
                    chatRoomV2!!.sendMessage(
                        context,
                        chatInfo?.live_id ?: 0L,
                        chatInfo?.chat_roomid ?: 0L,
                        etMsg.text.toString().trim(),
                        ext
                    )

                }
                // The dialog closes after a send attempt, whether or not a manager instance
                // existed.
                danmuDialog.dismiss()
            }

        })
        danmuDialog.show()
        // Once the dialog is dismissed, ChatDialogDismissListener hides the keyboard 100 ms later.
        danmuDialog.setOnDismissListener(MatchLiveView.ChatDialogDismissListener(this))
        // Opens the soft keyboard on the input 200 ms after the dialog is shown.
        ThreadUtil.getHandler().postDelayed(
            MatchLiveView.ShowKeyboardRunnable(etMsg),
            200
        )
    }

    /**
     * Reuses a single loading view and replaces whatever the frame currently shows.
     */
    fun showLoading() {
        if (loadingView == null) {
            loadingView = WGVideoLoadingView(context)
        }
        frameLayout?.removeAllViews()
        loadingView?.let { frameLayout?.addView(it) }
        loadingView?.start()
    }

    fun playStreams() {
        if (chatInfo == null) {
            return
        }

        // Releases the old player and sets it to null so initPlayer always starts from a new
        // player.
        if (player != null) {
            player?.start()
            player?.release()
            player = null
        }

        val urlCount: Int = chatInfo?.stream_urls?.urls?.size ?: 0
        if (urlCount > 0) {
            // Exceptions from initPlayer are printed and swallowed. The frame keeps whatever state
            // initPlayer left it in.
            try {
                initPlayer()
                player?.run {
                    setAutoPlay2(autoPlay)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val liveType = chatInfo?.live_type ?: -1
            // With no URLs, live type 6 fetches streams; every other type shows the
            // match_live_view message.
            if (liveType == 6) {
                requestLiveStream()
            } else {
                val liveHint = ResGet.getString(R.string.match_live_view)
                showError(liveHint)
            }
        }

    }

    fun isResumed(): Boolean {
        return resumed
    }

    /**
     * The player is released only when ChatRoomState.visible is false, and the reference is kept
     * for resumePlayback's state check.
     */
    fun pausePlayback() {
        resumed = false
        Logger.info("MediaPlayerMgr", "match onPause; isOpenFullSreen:" + ChatRoomState.visible)

        if (!ChatRoomState.visible) {
            player?.start()
            player?.release()
        }
    }

    fun resumePlayback() {

        resumed = true
        // A prepared player is reattached with keepPlaying set. Any other state, including a null
        // player, requests a new stream, which still returns early without a live_id or while a
        // request is in flight.
        if (player?.state == VideoPlayer.PlayState.VIDEO_PREPARED) {
            player?.let {
                val streamInfo = it.streamInfo
                streamInfo?.keepPlaying = true
                it.pause()
                // This branch requires the context to be an Activity and the card to be bound.
                it.attachView(context as Activity, frameLayout!!)
                it.setPlayerListener(playerListener)
                it.onResume()
            }

        } else {
            requestLiveStream()
        }
    }



    override fun onBindView(cardHolder: CardHolder, b: Boolean) {
        // Becomes null if itemView is not a FrameLayout.
        frameLayout = cardHolder.itemView as? FrameLayout
    }

    fun setTeam(t: Team?) {
        team = t
        // The team is also written to MatchGame.selectTeam.
        MatchGame.selectTeam = team
    }

    /**
     * Only stores the chat info; playback starts when playStreams is called.
     */
    fun setChatInfo(chatInfo: ChatInfoDetail) {
        this.chatInfo = chatInfo
    }

    fun setProgram(p: Program, totalTime: Long){
        program = p;
        programOffset = totalTime
        // Uses whatever chatInfo is set at this moment. initPlayer rebuilds the builder itself, so
        // this instance is used only by showError.
        mVideoBuilder = ChatRoomVideoHelper.createMatchVideoBuilder(chatInfo, program, totalTime)
    }

    fun showDanmaku(danmaku: BaseDanmakuData) {
        // Sends only when frameLayout is set and has zero child views. The danmaku is recoloured
        // to C3 before sending.
        if (frameLayout!=null && frameLayout!!.childCount==0 ) {
            danmaku.textColor = (ContextHolder.getApplicationContext().resources.getColor(R.color.C3))
            player?.sendDanmaku(danmaku)
        }
    }

    fun setChatEnabled(enabled: Boolean) {
        mEnableChat = enabled
    }

    /**
     * The view, message and listener are set only when the error view is first created. Later
     * calls show that same view, so a later message or listener is not applied; for example,
     * showError() followed by showMatchLiveHint() keeps an empty error string.
     */
    fun showError(msg: String = "", errorListener: ErrorView.ErrorListener? = null) {
        if (errorView == null) {
            errorView = WGLiveVideoPlayErrorView(context)
            if(mVideoBuilder == null){
                mVideoBuilder = ChatRoomVideoHelper.createMatchVideoBuilder(chatInfo, program, programOffset ?: 0);
            }
            errorView!!.setVideoBuilder(mVideoBuilder)
            if (!TextUtils.isEmpty(msg)) {
                errorView!!.setErrString(msg)
            }

            if (errorListener != null) {
                errorView!!.setIVideoPlayerrorListener(errorListener)
            } else {
                errorView!!.setIVideoPlayerrorListener(this.errorListener)
            }
        }

        frameLayout?.removeAllViews()
        errorView?.let { frameLayout?.addView(it) }
    }

    class ShowKeyboardRunnable(private val text: ResetCopyActionEditText) : Runnable{
        override fun run() {
            ChatRoomVideoHelper.showSoftInput2(text)
        }

    }

    /**
     * Hides the keyboard 100 ms after the dialog is dismissed, through an explicit reference to
     * the outer view.
     */
    class ChatDialogDismissListener(private val theOuter: MatchLiveView) :
        DialogInterface.OnDismissListener {

        override fun onDismiss(dialogInterface: DialogInterface) {
            ThreadUtil.getHandler().postDelayed(MatchLiveView.ChatDialogDismissListener.DelayedResetRunnable(this), 100)
        }

        private class DelayedResetRunnable(private  val theOuter: MatchLiveView.ChatDialogDismissListener) : Runnable {

            override fun run() {
                ChatRoomVideoHelper.hideKeyboard(theOuter.theOuter.context)
            }
        }
    }

    /**
     * Receives the getLiveStream2 result and reaches back into the view through theOuter.
     */
    class StreamResultCallback(private val theOuter: MatchLiveView) :
    Observer<LiveStreamResult> {
        override fun onError(e: Throwable) {
            theOuter.mRequestLiveStreaming = false
            theOuter.showError()
        }

        override  fun onNext(liveResult: LiveStreamResult) {

            // An early return leaves mRequestLiveStreaming set until onComplete clears it.
            if (!theOuter.isResumed()) {
                return
            }
            theOuter.mRequestLiveStreaming = false
            val urlCount = liveResult.urls?.size?:0
            if (urlCount > 0) {
                // Only the first URL is checked. An empty URL shows the hint instead of playing.
                var urlCount2  = liveResult.urls?.get(0)
                val url: String? = if (urlCount2 == null) null else urlCount2.url

                if (TextUtils.isEmpty(url)) {
                    theOuter.showMatchLiveHint()
                    return
                }

                // The check runs asynchronously, and ValidatedStreamCallback receives the result.
                LiveUrlChecker.checkUrl(
                    url ?: "",
                    StreamResultCallback.ValidatedStreamCallback(this, liveResult)
                )
            } else {
                theOuter.showMatchLiveHint()
            }
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
            theOuter.mRequestLiveStreaming = false
        }

        private class ValidatedStreamCallback(
            private val theOuter: StreamResultCallback,
            private val liveResult: LiveStreamResult
        ) : DataLoader.LoadCallback<Boolean> {

            override fun onResult(errCode: Int, tips: String?, isSuc: Boolean?) {
                // isSuc must be non-null. On success, every URL from the result replaces
                // chatInfo's list, creating StreamUrls if it is missing, and playStreams rebuilds
                // the player.
                if (isSuc!!) {
                    if (theOuter.theOuter.chatInfo?.stream_urls == null) {
                        theOuter.theOuter.chatInfo?.stream_urls = StreamUrls()
                    }
                    theOuter.theOuter.chatInfo?.stream_urls?.urls = liveResult.urls.toMutableList()
                    theOuter.theOuter.playStreams()
                } else {
                    theOuter.theOuter.showMatchLiveHint()
                }
            }
        }
    }
}

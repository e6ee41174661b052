/*
 * Binds a CloudPlayer to the views around it: the video surface, a cover image, start and pause
 * buttons, a loading view, error and mobile-data tips, an introduction panel, and an optional
 * title bar and controller that are built from classes named in PlayerViewConfig. All wiring
 * happens in the constructor. After that, two registered player callbacks, a connectivity
 * broadcast receiver and touches on the UI layer decide what is visible. Outside callers feed in
 * video data through bindVideo and related methods. They must call release() to stop the
 * controller timer, unregister the receiver and release the player and controller.
 */
package com.tencent.wegame.cloudplayer.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.tencent.qqlive.utils.CollectionUtils
import com.tencent.wegame.cloudplayer.R
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger
import com.tencent.wegame.cloudplayer.utils.NetworkUtil
import com.tencent.wegame.cloudplayer.view.controller.SimpleVideoController
import com.tencent.wegame.cloudplayer.view.controller.VideoController
import com.tencent.wegame.cloudplayer.view.title.TitleBar
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.service.business.player.CloudFullScreenListener
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegame.service.business.player.CloudPlayerAdapter
import com.tencent.wegame.service.business.player.CloudPlayerHandle
import com.tencent.wegame.service.business.player.CloudVideoParams
import com.tencent.wegame.service.business.player.ScreenMode
import com.tencent.wegame.service.business.player.VideoSourceType
import com.tencent.wegamex.service.business.model.CloudVideoConfig

/**
 * 视频播放器 UI 绑定
 *
 */
internal class VideoPlayerUiBinder(
    private val context: Activity,
    private val videoPlayer: CloudPlayer,
    videoPlayerRootView: View,
    ajustVideoPlayerLayoutView: View,
    private val videoPlayerUIConfig: PlayerViewConfig) : CloudPlayerHandle {

    /**
     * Stays null when the config names no controller class or instantiation fails, so most uses go
     * through ?. or an early return.
     */
    private var controllerView: VideoController? = null

    /**
     * Null when no title bar class is configured or creating it throws, and every use is
     * null-safe.
     */
    private var titleBarView: TitleBar? = null

    private val videoLayout: ViewGroup

    private val coverView: ImageView

    /**
     * Assigned in bindControlButtons during init and read with !! afterwards, so the layout must
     * contain btn_start.
     */
    private var startButton: View? = null

    /**
     * Assigned alongside startButton and read with !! in the same way, so btn_pause must exist.
     */
    private var pauseButton: View? = null

    private val loadingView: LoadingView

    private val errorTip: ErrorTipView

    private val introductionView: IntroductionView

    private val mobileNetTip: MobileDataTipView

    /**
     * Guards both registerNetReceiver and unregisterNetReceiver, so repeated calls do not register
     * or unregister the receiver twice.
     */
    private var netReceiverRegistered = false

    /**
     * Only this class can assign it because of the private setter, and every notification through
     * it is null-safe.
     */
    var playerListener: CloudFullScreenListener? = null
        private set

    private val netReceiver = NetworkChangeReceiver()

    private val netIntentFilter = IntentFilter()

    init {
        // The player renders into this container through the attachView call below.
        videoLayout = videoPlayerRootView.findViewById<View>(R.id.video_layout) as ViewGroup

        val videoPlayerUiLayout = videoPlayerRootView.findViewById<View>(R.id.video_player_ui)
        val videoTitelLayout = videoPlayerRootView.findViewById<View>(R.id.video_title_layout)
        // 播放器 UI
        videoPlayer.setScreenMode(ScreenMode.ADJUST_RESOLUTION)
        videoPlayer.attachView(videoLayout)

        // A null title bar class hides video_title_layout entirely.
        initTitleBar(
            videoTitelLayout,
            videoPlayerUIConfig.titleViewModel
        )

        coverView = videoPlayerUiLayout.findViewById<View>(R.id.cover) as ImageView
        mobileNetTip = MobileDataTipView(videoPlayerUiLayout.findViewById(R.id.moblie_net_tip_layout))
        // Tapping the mobile-data tip counts as consent to play and takes the same path as the
        // start button.
        mobileNetTip.setClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onPlayClicked()
            }
        })

        // Must run before any code path that shows or hides the buttons, since those helpers
        // dereference the buttons with !!.
        bindControlButtons(videoPlayerUiLayout)

        initController(
            context,
            videoPlayerUiLayout,
            ajustVideoPlayerLayoutView,
            videoPlayerUIConfig.controllerViewModel,
            videoPlayerUIConfig.playerService
        )

        loadingView = LoadingView(videoPlayerUiLayout.findViewById(R.id.loading))
        errorTip =
            ErrorTipView(videoPlayerUiLayout.findViewById(R.id.error_tip_layout))
        // Retry clears the error tip and the loading indicator and calls stop() on the player.
        errorTip.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                errorTip.hideError()
                hideLoading()
                videoPlayer.stop()
            }
        })
        // Registered only after loadingView and errorTip are assigned, because its handlers use
        // both.
        videoPlayer.setPlayerCallback(object : CloudPlayerAdapter() {
            override fun onPlayStart() {
                onPlayStarted()
            }

            override fun onStop() {
                // Shows the mobile-data tip UI only when auto-play is on, the player is ready and
                // the device is on mobile data; otherwise it only clears loading.
                if (checkAutoPlay() && videoPlayer.isReady() && NetworkUtil.isMobileNetwork(context)) {
                    stopPlaybackUi()
                } else {
                    hideLoading()
                }
            }

            override fun onPause() {
                pausePlayback()
            }

            override fun onRelease() {
                hideStartButton()
                hidePauseButton()
            }

            override fun onError() {
                hidePauseButton()
                hideStartButton()
            }

            // Treated as a failure. Both buttons are hidden, loading is shown, and errormsg is
            // displayed, while the integer code is ignored.
            override fun onEvent(i: Int, errormsg: String) {
                hidePauseButton()
                hideStartButton()
                showLoading()

                errorTip.showError(errormsg)
            }

            override fun onSizeChanged(width: Int, height: Int) {}
        })

        // Only ACTION_DOWN toggles the controls. The listener returns false, so it does not
        // consume the touch.
        videoPlayerUiLayout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!isMobileNetTipVisible()) { // 非移动网络提示时可显示控制
                    togglePlaybackControls()
                }
            }
            false
        }

        // Registered as part of construction, and only release() unregisters it.
        registerNetReceiver()

        // The player keeps every callback it is given, so this second adapter is added beside
        // the first one, and both receive each event.
        videoPlayer.setPlayerCallback(object : CloudPlayerAdapter() {
            override fun onRelease() {
                resetPlayback()
            }

            override fun onSizeChanged(width: Int, height: Int) {
                // The reported video size is passed straight to the controller's setProgressRange.
                controllerView?.setProgressRange(width, height)
            }

        })

        introductionView =
            IntroductionView(videoPlayerRootView.findViewById(R.id.introducation_layout))
    }

    private fun isMobileNetTipVisible(): Boolean {
        return mobileNetTip.isShowing
    }

    private fun hidePauseButton() {
        pauseButton!!.visibility = View.INVISIBLE
    }

    /**
     * Auto-play is on unless a player service exists and is disabled. A null service yields true,
     * and a service with isEnabled false yields false.
     */
    private fun checkAutoPlay(): Boolean {
        val playerService = videoPlayerUIConfig.playerService
        return if (playerService != null && !playerService.isEnabled) {
            false
        } else true

    }

    /**
     * Used by the network receiver when Wi-Fi returns and the player is neither pausing nor
     * playing. It clears every overlay and stops the player.
     */
    private fun resetPlayerUi() {
        hideLoading()
        hideStartButton()
        hidePauseButton()

        mobileNetTip.hide()
        videoPlayer.stop()
    }

    private fun hideStartButton() {
        startButton!!.visibility = View.INVISIBLE
    }

    private fun registerNetReceiver() {
        if (!netReceiverRegistered) {
            netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(netReceiver, netIntentFilter)
            netReceiverRegistered = true
            CloudPlayerLogger.info(logTag, "NetReceiver registerNetReceiver")
        }
    }

    /**
     * Starts the player and swaps the start button for the pause button.
     */
    private fun startPlaybackUi() {
        videoPlayer.start()
        showPauseButton()
        hideStartButton()
    }

    /**
     * Puts the UI into the waiting-for-consent state: the data tip is shown, both buttons and the
     * controller are hidden, and loading is displayed.
     */
    private fun stopPlaybackUi() {
        mobileNetTip.show()

        hideStartButton()
        hidePauseButton()

        controllerView?.setVisible(false)

        showLoading()
    }

    /**
     * Without a controller this does nothing. Otherwise it flips between hiding the buttons, title
     * and controls and showing them. When shown, the button matches the player: the start button
     * if it is pausing, the pause button otherwise. playerListener is told about each change.
     */
    private fun togglePlaybackControls() {
        val controller = controllerView?:return
        if (controller.isControlsVisible()) {
            hidePauseButton()
            hideStartButton()

            updateTitleLayout(false)
            controllerView?.setControlsEnabled(false)

            playerListener?.onFullScreenHide()
        } else {
            if (videoPlayer.isPausing()) {
                showStartButton()
            } else {
                showPauseButton()
            }
            updateTitleLayout(true)
            controllerView?.setControlsEnabled(true)

            playerListener?.onFullScreenTap()
        }
    }

    /**
     * The title bar receives the current full-screen state together with the requested visibility.
     */
    private fun updateTitleLayout(shown: Boolean) {
        titleBarView?.setTitleVisible(isFullScreen(), shown)
    }

    fun onControllerReady() {
        controllerView?.exitFullScreen2()
    }

    /**
     * Starts playback, or resumes a paused player.
     */
    private fun onPlayClicked() {
        startPlaybackUi()
    }

    /**
     * The pause button only calls pause() on the player. The button swap happens later in
     * pausePlayback, which the first callback's onPause invokes.
     */
    private fun bindControlButtons(view: View) {
        startButton = view.findViewById(R.id.btn_start)
        startButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onPlayClicked()
            }
        })
        pauseButton = view.findViewById(R.id.btn_pause)
        pauseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                videoPlayer.pause()
            }
        })
    }

    /**
     * A null argument is ignored. Otherwise the title, the data-size tip and the cover are set
     * before the video URL is handed to the player.
     */
    fun bindVideo(videoInfo: CloudVideoParams?) {
        videoInfo ?: return
        setTitle(videoInfo.title)
        seekMobileNetTip(videoInfo.size)
        loadCover(videoInfo.coverUrl)
        videoPlayer.setVideoSource(videoInfo.videoUrl, VideoSourceType.VIDEO_TYPE_URL)
    }

    fun hideCover() {
        coverView.visibility = View.GONE
    }

    /**
     * Full screen is read from the controller's full-screen state and is false without a controller.
     */
    fun isFullScreen(): Boolean {
        return controllerView?.isFullScreen() ?: false
    }

    /**
     * Reached from the player's onPause callback. It shows the start button and stops the
     * controller timer.
     */
    fun pausePlayback() {
        hidePauseButton()
        showStartButton()
        controllerView?.toggleOrientation()
        controllerView?.stopTimer()
    }

    /**
     * Reached from the second callback's onRelease. It returns the UI to its initial look with the
     * cover, the title and the controls visible.
     */
    fun resetPlayback() {
        hidePauseButton()
        showStartButton()

        showCover()

        updateTitleLayout(true)
        controllerView?.toggleOrientation()
        controllerView?.stopTimer()
        controllerView?.setViewState(true, false)
        controllerView?.showControls()
    }

    /**
     * Loading is hidden when playback starts.
     */
    fun onPlayStarted() {
        // Reached from onPlayStart. It clears every overlay, shows the pause button, makes the
        // controller visible with its controls hidden, and starts the controller timer.
        hideLoading()
        hideCover()
        errorTip.hideError()
        showPauseButton()
        hideStartButton()

        updateTitleLayout(true)

        mobileNetTip.hide()

        controllerView?.setVisible(true)
        controllerView?.hideControls()
        controllerView?.playTimer()
    }

    private fun showPauseButton() {
        pauseButton!!.visibility = View.VISIBLE
    }

    private fun showStartButton() {
        startButton!!.visibility = View.VISIBLE
    }

    fun showCover() {
        coverView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.hideLoading()
    }

    /**
     * Safe to call more than once because netReceiverRegistered is checked first.
     */
    protected fun unregisterNetReceiver() {
        if (netReceiverRegistered) {
            context.unregisterReceiver(netReceiver)
            netReceiverRegistered = false
            CloudPlayerLogger.info(logTag, "NetReceiver unRegisterReceiver")
        }
    }

    /**
     * The icon offers the opposite mode: outside full screen it shows ic_vod_fullscreen, and in
     * full screen it shows ic_vod_smallscreen.
     */
    fun updateFullScreenIcon() {
        if (controllerView == null) {
            return
        }
        updateTitleLayout(true)
        if (!controllerView!!.isFullScreen()) {
            controllerView?.setCoverDrawable(context.resources.getDrawable(R.drawable.ic_vod_fullscreen))
        } else {
            controllerView?.setCoverDrawable(context.resources.getDrawable(R.drawable.ic_vod_smallscreen))
        }
    }

    /**
     * The class is created by reflection with newInstance. If that throws, the error is logged and
     * titleBarView stays null, but the title layout is left visible. The close button finishes the
     * hosting activity.
     */
    private fun initTitleBar(parent: View, titleBarViewClass: Class<out TitleBar>?) {
        try {
            if (titleBarViewClass == null) {
                parent.visibility = View.GONE
                return
            }
            titleBarView = titleBarViewClass.newInstance()
            titleBarView?.bindTitleLayout(parent)
            titleBarView?.setCloseListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    context.finish()
                }
            })
        } catch (th: Throwable) {
            CloudPlayerLogger.logThrowable(th)
        }

    }

    /**
     * Stops the controller timer and unregisters the receiver before releasing the player, and
     * releases the controller last.
     */
    fun release() {
        controllerView?.stopTimer()
        unregisterNetReceiver()
        videoPlayer.release()
        controllerView?.release()
    }

    fun updateIntroduction(videoInfo: CloudVideoParams) {
        // Nothing is updated when the file collection is empty.
        if (CollectionUtils.isEmpty(videoInfo.files)) {
            return
        }
        val isSimpleController = controllerView is SimpleVideoController
        introductionView.updateData(videoInfo.videoPath, videoInfo.files)
    }

    fun setTitle(title: String) {
        titleBarView?.setTitle(title)
    }

    /**
     * A null controller class hides video_controller. If reflective creation fails, the error is
     * logged and the method returns, leaving the layout visible and controllerView null. On
     * success, the service config, the progress provider and all listeners are set before
     * initPlayer is called last.
     */
    private fun initController(
        activity: Activity,
        playerUiLayout: View,
        resizePlayerLayout: View,
        controllerViewClass: Class<out VideoController>?,
        videoConfig: CloudVideoConfig?
    ) {
        val videoControllerViewLayout = playerUiLayout.findViewById<View>(R.id.video_controller)
        if (controllerViewClass == null) {
            videoControllerViewLayout.visibility = View.GONE
            return
        }
        try {
            controllerView = controllerViewClass.newInstance()
        } catch (th: Throwable) {
            CloudPlayerLogger.logThrowable(th)
        }

        val controller = controllerView?: return

        controller.setPlayerService(videoConfig)

        val controllerLayout = playerUiLayout.findViewById<View>(R.id.video_controller)
        controllerView?.initialize(activity, resizePlayerLayout, controllerLayout,
            object : VideoControllerBinder.PlaybackProgressProvider {
                override fun getCurrentPosition(): Float {
                    // The position reported to the controller is whatever getPlaybackRate returns.
                    return videoPlayer.getPlaybackRate()
                }

                override fun getDuration(): Float {
                    return videoPlayer.getDuration()
                }
            })

        controllerView?.setSeekBarListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Maps seek-bar progress onto the duration. For example, progress 50 with max
                    // 100 and duration 120 gives 60, then 60000 and 120000 go to updateProgress
                    // after multiplying by 1000.
                    val currentProgress =
                        (progress.toFloat() / seekBar.max * 1f * videoPlayer.getDuration()).toInt()
                    controllerView?.updateProgress(
                        currentProgress * 1000L,
                        videoPlayer.getDuration().toInt() * 1000L
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is taken as a percentage. For example, progress 40 with duration 200
                // gives a seekTime of 80, which is passed to setPlaybackRate.
                val seekTime = seekBar.progress * videoPlayer.getDuration() / 100
                videoPlayer.setPlaybackRate(seekTime)
                // If playback was shown as paused, seeking switches the UI to the playing buttons.
                if (startButton!!.visibility == View.VISIBLE) {
                    hideStartButton()
                    showPauseButton()
                }
            }
        })
        // Fired by the controller's delayed hide. It matches the hiding branch of
        // togglePlaybackControls but does not disable the controls.
        controllerView?.setDelayHideListener(object : VideoControllerBinder.DelayHideMsgListener {
            override fun onDelayHide() {
                hidePauseButton()
                hideStartButton()

                updateTitleLayout(false)

                playerListener?.onFullScreenHide()
            }
        })
        // Both transitions refresh the icon and title first. The extra show or hide notification
        // depends on the controller's isEnabled state, and the !! holds because this listener
        // exists only when a controller was created.
        controllerView?.setFullScreenListener(object : VideoController.FullScreenListener {
            override fun onEnterFullScreen() {
                updateFullScreenIcon()

                playerListener?.onExitFullScreen()

                if (!controllerView!!.isEnabled()) {
                    playerListener?.onFullScreenShow()
                }
            }

            override fun exitFullScreen() {
                updateFullScreenIcon()

                playerListener?.exitFullScreen()
                if (controllerView!!.isEnabled()) {
                    playerListener?.onFullScreenHide()
                }
            }
        })
        controllerView?.initPlayer(videoPlayer, activity)
    }

    /**
     * The cover image is loaded asynchronously from the URL into coverView.
     */
    fun loadCover(url: String) {
        RequestManager.with(context)
            .load(url)
            .into(coverView)
    }

    /**
     * The video size is handed to the mobile-data tip so it can display the data usage.
     */
    private fun seekMobileNetTip(size: Long) {
        mobileNetTip.showDataUsage(size)
    }

    fun showLoading() {
        loadingView.showLoading()
    }

    /**
     * An inner class, so it can reach the player and the UI helpers of the binder.
     */
    private inner class NetworkChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent, a null action or any action other than CONNECTIVITY_ACTION is
            // ignored. A network that is neither mobile nor Wi-Fi also changes nothing.
            if (intent == null) {
                return
            }
            val action = intent.action
            if (action != null) {
                if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    // On mobile data, a playing video is paused and the data tip is shown; on
                    // Wi-Fi, a paused video resumes and an idle one is reset.
                    if (NetworkUtil.isMobileNetwork(context)) {
                        if (videoPlayer.isPlaying()) {
                            stopPlaybackUi();
                            videoPlayer.pause();
                        }
                    } else if (NetworkUtil.isWifi(context)) {
                        if (videoPlayer.isPausing()) {
                            startPlaybackUi();
                        } else if (!videoPlayer.isPlaying()) {
                            resetPlayerUi();
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The tag for this class's log lines, used when the receiver is registered or
         * unregistered.
         */
        private var logTag = "BindUIVideoPlayer"
    }
}

/*
 * Plays one cloud video whose VideoInfo arrives as a Serializable intent extra under the key
 * "videoInfo". start builds that intent. dispatchCreate reads the extra and finishes at once if it
 * is missing. Otherwise it inflates the layout, creates the CloudVideoPlayer, binds a
 * VideoPlayerUiBinder to it, and sets the muted URL source. The lifecycle callbacks then pause and
 * start the player and release it and the binder. Layout size follows the video's shape through
 * the player's size callback, and in landscape the back key goes to the controller instead of
 * closing the screen.
 */
package com.tencent.wegame.cloudplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils as ScreenUtils
import com.tencent.wegame.cloudplayer.service.PlayReporter
import com.tencent.wegame.cloudplayer.view.PlayerViewConfig
import com.tencent.wegame.cloudplayer.view.VideoPlayerUiBinder
import com.tencent.wegame.cloudplayer.view.controller.SimpleVideoController
import com.tencent.wegame.cloudplayer.view.title.SimpleTitleBar
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegame.service.business.player.CloudPlayerAdapter
import com.tencent.wegame.service.business.player.CloudVideoParams as VideoInfo
import com.tencent.wegame.service.business.player.VideoSourceType

class CloudPlayerActivity : BaseFragmentActivity() {
    /**
     * videoInfo is filled by loadVideoInfo; player, controller and adjustLayout are set only in
     * dispatchCreate after that succeeds.
     */
    private var videoInfo: VideoInfo? = null
    private var player: CloudPlayer? = null
    private var controller: VideoPlayerUiBinder? = null
    private var adjustLayout: View? = null

    companion object {
        private var tag = "CloudPlayerActivity"

        /**
         * 启动云视频播放器视图
         *
         * @param context   父视图
         * @param videoInfo 视频描述
         */
        fun start(context: Context, videoInfo: VideoInfo) {
            val intent = Intent(context, CloudPlayerActivity::class.java)
            // loadVideoInfo reads this back with getSerializableExtra under the same key.
            intent.putExtra("videoInfo", videoInfo)

            // Android requires a new-task flag when an activity is started from a non-Activity
            // context such as an application context.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }

    /**
     * Returns false when the extra is absent; otherwise the cast result decides.
     */
    private fun loadVideoInfo(): Boolean {
        val intent = intent
        if (intent.hasExtra("videoInfo")) {
            val oj = intent.getSerializableExtra("videoInfo")
            videoInfo = oj as VideoInfo
            return videoInfo != null
        }

        return false
    }

    private fun updateLayoutSize() {
        // Stretches the video container to the full screen size; used when the video is taller
        // than wide.
        adjustLayout!!.layoutParams.width = ScreenUtils.getScreenWidth(this)
        adjustLayout!!.layoutParams.height = ScreenUtils.getScreenHeight(this)
    }

    private fun setLandscapeLayout() {
        // Full screen width with a fixed height from resources; this is the starting size set
        // before any video size is known.
        adjustLayout!!.layoutParams.width = ScreenUtils.getScreenWidth(this)
        adjustLayout!!.layoutParams.height = resources.getDimensionPixelSize(R.dimen.videoplayer_landscape_height)
    }

    override fun onBackPressed() {
        val resources = resources
        // In landscape, back is passed to the controller and the activity stays open; only in
        // portrait does it close.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller!!.onControllerReady()
            return
        }

        super.onBackPressed()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // player and controller are set only after loadVideoInfo succeeds; when it fails and
        // finish() runs, they are still null and are skipped.
        player?.release()
        controller?.release()
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        player!!.pause()
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        player!!.start()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        // Without video info nothing else is set up, so no views, player or controller exist when
        // finish runs.
        if (!loadVideoInfo()) {
            CloudPlayerLogger.error(tag, "parseParam failed")
            finish()
            return
        }

        setContentView(R.layout.activity_cloud_player_with_introduction)
        val videoLayout = findViewById<ViewGroup>(R.id.video_layout)
        adjustLayout = findViewById(R.id.ajust_video_layout)

        player = CloudVideoPlayer(this)
        PlayReporter(player as CloudVideoPlayer)
        setLandscapeLayout()

        player!!.setPlayerCallback(object : CloudPlayerAdapter() {
            // For example, a 720x1280 video has height greater than width and gets the full-screen
            // container; a 1920x1080 video is bound to the controller again instead.
            override fun onSizeChanged(width: Int, height: Int) {
                if (height > width) {
                    updateLayoutSize()
                } else {
                    controller!!.bindVideo(videoInfo!!)
                }
            }
        })

        // The controller and title bar views are chosen by passing their classes to the builder.
        val configBuilder = PlayerViewConfig.Builder()
        configBuilder.withControllerViewModel(SimpleVideoController::class.java)
        configBuilder.withTitleViewModel(SimpleTitleBar::class.java)
        val config = configBuilder.build()
        // The binder gets the player, the root view and the same adjustable container held in
        // adjustLayout.
        controller = VideoPlayerUiBinder(this, player!!, findViewById<View>(R.id.videoplayer_rootview), findViewById<View>(R.id.ajust_video_layout), config)
        controller!!.bindVideo(videoInfo)

        // The video's address is passed as the source, typed as a URL.
        player!!.setVideoSource(videoInfo!!.videoUrl, VideoSourceType.VIDEO_TYPE_URL)
        // Playback starts muted, and the screen stays on while this window is shown.
        player!!.setMuted(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/*
 * Implements CloudVideoServiceProtocol by handing each call to this module's own screens and
 * player. The launch methods only start activities. createCloudPlayer returns a CloudVideoPlayer,
 * and the three-argument form also attaches it to the given parent. createBindUICloudPlayer
 * inflates the player layout into parent, builds a PlayerViewConfig with the default controller
 * and title bar, and returns a VideoPlayerUiBinder that ties a new player to two views of that
 * layout.
 */
package com.tencent.wegame.cloudplayer

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.wegame.cloudplayer.view.PlayerViewConfig
import com.tencent.wegame.cloudplayer.view.VideoPlayerUiBinder
import com.tencent.wegame.cloudplayer.view.controller.DefaultVideoController
import com.tencent.wegame.cloudplayer.view.title.DefaultTitleBar
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol
import com.tencent.wegame.service.business.player.CloudPlayer
import com.tencent.wegame.service.business.player.CloudPlayerAdapter
import com.tencent.wegame.service.business.player.CloudPlayerHandle
import com.tencent.wegame.service.business.player.CloudVideoParams
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity
import com.tencent.wegame.videorecord.TCVideoRecordActivity
import com.tencent.wegamex.service.business.model.CloudVideoConfig

/**
 * The cloud video service: opens the record, preview and full-screen play pages and makes cloud
 * players, bare or bound to the player UI.
 */
class CloudVideoService : CloudVideoServiceProtocol {

    override fun setKeepScreenOn(context: Activity, player: CloudPlayer) {
        // The screen stays on while the video plays and may turn off again once it stops.
        player.setPlayerCallback(object : CloudPlayerAdapter() {
            override fun onPlayStart() = keepOn(true)

            override fun onResume() = keepOn(true)

            override fun onPause() = keepOn(false)

            override fun onStop() = keepOn(false)

            override fun onComplete() = keepOn(false)

            override fun onRelease() = keepOn(false)

            // The flag is set on the activity's window, so it holds for that whole activity, not
            // only for the player view.
            private fun keepOn(on: Boolean) {
                if (on) {
                    context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        })
    }

    override fun launchCloudRecordActivity(activity: Activity) {
        TCVideoRecordActivity.launch(activity)
    }

    override fun launchCloudRecordActivity(activity: Activity, title: String) {
        // The caller's scene names the page the recorded video is sent back to.
        TCVideoRecordActivity.launchWithPageKey(activity, title)
    }

    override fun launchCloudPlayActivity(context: Context, params: CloudVideoParams) {
        CloudPlayerActivity.start(context, params)
    }

    override fun launchWeGameVideoPreviewActivity(activity: Activity, videoPath: String, title: String) {
        WeGameVideoPreviewActivity.start(activity, videoPath, title)
    }

    override fun createCloudPlayer(context: Context): CloudPlayer {
        return CloudVideoPlayer(context)
    }

    override fun createCloudPlayer(context: Context, parent: ViewGroup, config: CloudVideoConfig): CloudPlayer {
        val player = CloudVideoPlayer(context, true)
        // The player is attached before it is returned, so the caller gets a player whose view is
        // already inside parent.
        player.attachView(parent)
        return player
    }

    override fun createBindUICloudPlayer(context: Activity, parent: ViewGroup): CloudPlayerHandle {
        // Uses a default CloudVideoConfig.
        return createBindUICloudPlayer(context, parent, CloudVideoConfig())
    }

    override fun createBindUICloudPlayer(context: Activity, parent: ViewGroup, config: CloudVideoConfig): CloudPlayerHandle {
        // attachToRoot is true, so the layout is added to parent and inflate returns parent
        // itself. The findViewById lookups below therefore search all of parent, not just the new
        // layout.
        val root = LayoutInflater.from(context).inflate(R.layout.activity_cloud_player_with_introduction, parent, true)
        val viewConfig = PlayerViewConfig.Builder()
            .withControllerViewModel(DefaultVideoController::class.java)
            .withTitleViewModel(DefaultTitleBar::class.java)
            .withPlayerService(config)
            .build()
        // A fresh CloudVideoPlayer is created for each binder, and the handle returned is the
        // binder, not the player.
        return VideoPlayerUiBinder(context, CloudVideoPlayer(context), root.findViewById<View>(R.id.videoplayer_rootview),
            root.findViewById<View>(R.id.ajust_video_layout), viewConfig)
    }
}

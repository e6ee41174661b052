/*
 * Plays one match video full screen and lets the viewer post chat messages to its room. launch
 * reports a trace event and passes videoId and roomId as extras. dispatchCreate reads them back,
 * builds an IJK player, attaches it to the container and wires two listeners: onDanmuToggled
 * finishes the activity and onDefinitionSelected opens the chat input dialog. onResume and onPause
 * set the shared ChatRoomState.visible flag to match whether this screen is in the foreground.
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.FrameLayout
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.UrlHelper
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.protocol.MatchGame
import com.tencent.wegame.livestream.protocol.SendMsgExt
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.ResetCopyActionEditText
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper as DanmuHelper

class FullMatchLiveActivity : BaseActivity() {

    private var player: VideoPlayer? = null
    /**
     * Either id may become null, because getStringExtra returns null for an absent extra; later
     * code converts both with toLongOrNull and falls back to 0.
     */
    private var videoId: String? = ""
    private var roomId: String? = ""

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(LayoutIds.activity_match_live_fullscreen_video_player)

        videoId = intent.getStringExtra("videoId")
        roomId = intent.getStringExtra("roomId")

        player = VideoPlayerFactory.instance.switchPlayer(themeContext, null, PlayerType2.IJK, videoId)
        val found = player

        found?.let {
            it.streamInfo?.isAutoPlay = false
            it.streamInfo?.chatRoomOpen = DanmuHelper.isChatRoomOpen()
            player?.pause()

            val playerContainer = findViewById<FrameLayout>(LivestreamViewIds.playerContainer)!!
            it.attachView(this, playerContainer)
            it.onResume()
            it.setPlayerListener(object : EmptyPlaybackListener() {
                override fun onDanmuToggled(danmuEnabled: Boolean) {
                    finish()
                }
            })
            it.setDefinitionListener(object : VideoPlayer.OnDefinitionSelectedListener {
                override fun onDefinitionSelected(definition: String) {
                    openChatInput()
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
        ChatRoomState.visible = true
        // decodeBool returns false for a missing key, so the guide is offered on every resume
        // until something stores true under live_video_guide.
        if (!MMKV.defaultMMKV().decodeBool("live_video_guide")) {
            DanmuHelper.showVideoGuide(themeContext)
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("Match|DANMU", "FullMatchLiveActivity onPause")
        player?.setAutoPlay2(false)
        ChatRoomState.visible = false
    }

    companion object {
        fun launch(activity: Activity, videoId: String, roomId: String) {

            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), "03011005")

            val intent = Intent(activity, FullMatchLiveActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("roomId", roomId)
            activity.startActivity(intent)
        }
    }

    private fun openChatInput() {
        val dialog = DanmuHelper.createDanmuInputDialog(themeContext)
        val inputText = dialog.findViewById<ResetCopyActionEditText>(LivestreamViewIds.et_input_content)
        val send = dialog.findViewById<Button>(LivestreamViewIds.btn_send)!!

        send.setOnClickListener {
            val manager = ChatRoomManagerEx.instance
            if (manager == null || !manager.isInRoom()) {
                // Example: roomId "123" parses to 123, which is above 0, so
                // full_match_live_activity is shown; a null, empty or non-numeric roomId becomes 0
                // and shows chat_room_activity_5.
                ToastUtil.showToast(ResourceUtils.getString(if ((roomId?.toLongOrNull() ?: 0L) > 0L) LiveStreamStringIds.full_match_live_activity else LiveStreamStringIds.chat_room_activity_5))
            } else {
                val team = MatchGame.selectTeam
                // Stays empty when no team is selected, so sendMessage then receives an empty
                // extension string.
                var supportJson = ""
                team?.let {
                    // toJson on the returned object serializes a SendMsgExt holding the team logo
                    // URL with an https prefix and the team id narrowed to Int.
                    val gson = CoreContext.getEventDispatcher()
                    supportJson = gson.toJson(SendMsgExt().apply {
                        teamUrl = UrlHelper.addHttpsPrefix(it.logoUrl)
                        supportTeamId = it.id.toInt()
                    })
                }

                // Ids that are null or non-numeric are sent as 0, and the text is trimmed, with an
                // empty string if the input view is missing.
                ChatRoomManagerEx.instance?.sendMessage(themeContext, videoId?.toLongOrNull() ?: 0L, roomId?.toLongOrNull() ?: 0L, inputText?.text?.toString()?.trim() ?: "", supportJson)
            }
            // The dialog closes after every tap on send, whether a message was sent or only a
            // toast was shown.
            dialog.dismiss()
        }

        dialog.show()

        // The soft-input request is posted to the main handler 200 ms after show() instead of
        // running at once.
        ThreadUtil.getHandler().postDelayed({ DanmuHelper.showSoftInput2(inputText) }, 200)
    }
}

/*
 * Translates video player tracking events into chat room report calls. Each method switches on the
 * event id. Unknown ids are ignored. Two of the events use their Properties to pick between report
 * variants.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.videoplayer.core.EventTracker
import java.util.Properties

class PlayerEventListener internal constructor() : EventTracker.EventTrackerListener {
    /**
     * Only the event id selects the report. The extra args are not read.
     */
    override fun onTraceEvent(context: Context, eventId: String, vararg args: String) {
        when (eventId) {
            "framework_video_video_lock_click" -> {
                reportChatRoomLockLandscape()
            }
            "framework_video_change_brightness" -> {
                reportChatRoomChangeBrightness()
            }
            "framework_video_danmu_switch_click" -> {
                reportChatRoomToggleDanmu()
            }
            "framework_video_change_voice" -> {
                reportChatRoomChangeVolume()
            }
            "framework_video_change_define" -> {
                reportChatRoomSwitchResolution()
            }
        }
    }

    /**
     * Handles events that carry Properties, which select the report variant.
     */
    override fun traceEvent(context: Context, eventId: String, properties: Properties) {
        when (eventId) {
            //切换全屏(button)
            "framework_video_fullscreen_click" -> {
                // With empty properties, a fullscreen click reports nothing at all.
                if (properties.isNotEmpty()) {
                    // Only the value "1" counts as landscape. Any other value, including a missing
                    // key, reports a return to portrait.
                    if (properties["toFull"] == "1") {
                        //横屏
                        reportChatRoomSwitchToLandscape()
                    } else {
                        //竖屏
                        reportChatRoomBackToPortrait()
                    }
                }
            }
            //切换暂停/播放(button)
            "framework_video_video_play_or_pause_click" -> {
                // The flag is true only when the property equals "1", so a missing property
                // reports non-fullscreen.
                reportChatRoomPlayOrPause(
                        properties[Property.isFullSreen.name] == "1")
            }
        }
    }
}

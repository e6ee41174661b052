/*
 * Builds java.util.Properties bags of video report fields: video and play identifiers, the
 * starting screen, the game, and the network and player type. Each builder returns a fresh
 * Properties, so callers can add to it without affecting other callers. Enum values are written by
 * their constant names.
 */
package com.tencent.wegame.framework.common.videoreport

import android.content.Context
import android.text.TextUtils

import com.tencent.wegame.framework.common.netstate.NetworkUtils

import java.util.Properties

object ReportProperties {
    @JvmStatic
    fun getNetType(context: Context): NetType {
        // Availability is checked before network type, so any connected network that is not mobile
        // counts as wifi_net.
        return if (NetworkUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isMobileNetwork(context)) {
                NetType.data_net
            } else {
                NetType.wifi_net
            }
        } else {
            NetType.no_net
        }
    }


    @JvmStatic
    fun buildVideoProperties(vid: String?): Properties {
        var properties = Properties()
        // A null or empty vid leaves video_id absent rather than set to an empty value.
        if (!TextUtils.isEmpty(vid)) {
            properties.setProperty("video_id", vid)
        }
        return properties
    }

    @JvmStatic
    fun buildPlayProperties(videoId: String?, from: PlayFrom, gameId: String = ""): Properties {
        val properties = Properties()
        if (!TextUtils.isEmpty(videoId)) {
            properties.setProperty("video_id", videoId)
            // The same id is written under both the video_id and id keys.
            properties.setProperty("id", videoId)
        }
        // The default empty gameId means game_id is omitted unless a caller passes one.
        if (!TextUtils.isEmpty(gameId)) properties.setProperty("game_id", gameId)
        properties.setProperty("from", from.name)
        return properties
    }

    @JvmStatic
    fun buildPlayerProperties(context: Context, playerType: PlayerType):Properties{
        val  properties = Properties()
        properties.setProperty("net_type", getNetType(context).name)
        properties.setProperty("player_type", playerType.name)
        return properties
    }

}

/*
 * Holds the details of a live chat room, such as owner, game, watch and follow counts,
 * subscription flag and stream addresses. Almost every field is nullable with a zero or empty
 * default, so a value the server leaves out reads as 0 or "" rather than null. Only stream_urls
 * has no default and must always be given.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

/**
 * Keep stops the class and its field names from being shrunk or renamed, so the JSON keys still
 * match.
 */
@Keep
class ChatInfoDetail(
        var chat_roomid: Long? = 0,
        var ext: String? = "",
        var extra_info: String? = "",
        var float_game_jump_url: String? = "",
        var follows_num: Int? = 0,
        var game_id: Int? = 0,
        var game_jump_url: String? = "",
        var game_name: String? = "",
        var gameid: Int? = 0,
        var gid: Int? = 0,
        var is_limited: Int? = 0,
        var is_opened: Int? = 0,
        var is_subcribe: Int? = 0,
        var last_livetime: Long? = 0,
        var live_id: Long? = 0,
        var live_type: Int? = 0,
        var owner_name: String? = "",
        var owner_pic: String? = "",
        var result: Int? = 0,
        var room_identify: Long? = 0,
        var room_name: String? = "",
        var room_pic: String? = "",
        var stream_urls: StreamUrls,
        var watch_num: Int? = 0,
        val is_free_flow: Int? = 0 //是否免流量直播
                     ) {

    /**
     * Prints only some fields: extra_info, both jump URLs, follows_num, gid, is_limited and
     * room_identify are left out, and stream_urls prints through its own toString.
     */
    override fun toString(): String {
        return "ChatInfoDetail{" +
                "chat_roomid=" + chat_roomid +
                ", ext=" + ext +
                ", game_id=" + game_id +
                ", game_name=" + game_name +
                ", gameid=" + gameid +
                ", is_opened=" + is_opened +
                ", is_subcribe=" + is_subcribe +
                ", last_livetime=" + last_livetime +
                ", live_id=" + live_id +
                ", live_type=" + live_type +
                ", owner_name=" + owner_name +
                ", owner_pic=" + owner_pic +
                ", result=" + result +
                ", room_name=" + room_name +
                ", room_pic=" + room_pic +
                ", watch_num=" + watch_num +
                ", is_free_flow=" + is_free_flow +
                ", stream_urls=" + stream_urls +
                '}'.toString()
    }
}

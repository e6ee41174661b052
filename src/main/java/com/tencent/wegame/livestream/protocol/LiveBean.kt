/*
 * Feed entry for one live room, filled by Gson from the key named in each annotation. Numeric ids
 * default to -1 and text fields to empty when the JSON omits them. Two values are derived rather
 * than stored. The platform icon is looked up from liveType through the live-stream service each
 * time it is read. The viewer count is formatted for display on request.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import app.service2.ServiceLocator
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.bean.FeedBaseBean

@Keep
class LiveBean : FeedBaseBean() {

    /**
     * The icon is not cached: each read asks ServiceLocator for the service. If the JSON lacked
     * live_type, the default of -1 is passed through unchanged.
     */
    val platformIconResId: Int
        get() = ServiceLocator.getService(LiveStreamServiceProtocol::class.java).getLivePlatformIconResId(liveType)


    @SerializedName("user_num")
    var userNum: Long = 0

    @SerializedName("room_pic")
    var roomPic: String = ""

    @SerializedName("room_name")
    var roomName: String = ""

    @SerializedName("live_id")
    var liveId: Long = -1
        set(value) {
            field = value
        }


    @SerializedName("live_type")
    var liveType: Int = -1
        set(value) {
            field = value
        }

    @SerializedName("game_name")
    var gameName: String = ""

    /**
     * 房间号码
     */
    @SerializedName("room_identify")
    var roomIdentify: Long = -1
        set(value) {
            field = value
        }


    @SerializedName("owner_pic")
    var ownerPic: String = ""

    @SerializedName("owner_name")
    var ownerName: String = ""

    @SerializedName("game_id")
    var gameId: Long = -1
        set(value) {
            field = value
        }

    @SerializedName("explain")
    var recommendReason: String = ""

    /**
     * Read-only in Kotlin, so only deserialization can set it. Otherwise it keeps the empty
     * default.
     */
    @SerializedName("explain_code")
    val recommendReasonCode: String = ""

    @SerializedName("chatroom_id")
    var chatRoomId: Long = -1

    @SerializedName("jump_tab_id")
    var jumpTabId: String = ""

    /**
     * The link the card opens; empty opens the card's chat room.
     */
    @SerializedName("jump_scheme")
    var jumpScheme: String = ""

    /**
     * Text for the card's corner label. It pairs with the link held in
     * rightBottomCornerLabelIntent below it.
     */
    @SerializedName("right_corner_label")
    var rightBottomCornerLabel: String = ""

    @SerializedName("right_corner_scheme")
    var rightBottomCornerLabelIntent: String = ""

    /**
     * Formats userNum for display through StringUtils.formatWanCount. The raw count stays
     * untouched in userNum.
     */
    fun getReadableUserNum(): String {
        return StringUtils.formatWanCount(userNum)
    }

}

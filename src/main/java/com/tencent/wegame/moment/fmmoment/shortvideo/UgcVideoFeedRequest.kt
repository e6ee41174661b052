package com.tencent.wegame.moment.fmmoment.shortvideo

import android.support.annotation.Keep

/**
 * Request body for the recommended-video POST; each field name becomes a JSON key. size defaults
 * to 10, and iid and start_index default to null.
 */
@Keep
class UgcVideoFeedRequest {
    var tgpid: Long = 0
    /**
     * tgpid and game_id default to 0 when not set.
     */
    var game_id: Long = 0 // 游戏ID
    var iid: String? = null
    var start_index: String? = null
    var size: Int = 10

    override fun toString(): String {
        return "UgcVideoFeedRequest(tgpid=$tgpid, game_id=$game_id, iid=$iid, start_index=$start_index, size=$size)"
    }


}

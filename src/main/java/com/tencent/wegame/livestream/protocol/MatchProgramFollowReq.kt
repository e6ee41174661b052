/*
 * Request body to follow or unfollow one program within a season.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MatchProgramFollowReq {
    @SerializedName("season_id")
    var seasonId: Long = 0

    @SerializedName("program_id")
    var programId: Long = 0

    @SerializedName("op")
    var opCode = -1

    fun followAction(follow: Boolean) {
        // Maps true to op 1 and false to op 2; until this is called, op stays -1.
        this.opCode = if (follow) 1 else 2
    }
}

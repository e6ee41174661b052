/*
 * Reply holding the season list together with a server timestamp.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GetMatchSeasonListRsp : Result() {

    override fun toString(): String {
        // Only the number of seasons is printed, not their contents.
        return "GetMatchSeasonListRsp{errorCode=$result, errorMsg=$errmsg, #seasonList=${seasonList.size}}"
    }

    /**
     * Read from server_timestamp. It stays 0 when the JSON lacks that field.
     */
    @SerializedName("server_timestamp")
    var serverTimestampInSec: Int = 0

    @SerializedName("season_list")
    var seasonList = listOf<Season>()

}

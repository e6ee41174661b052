/*
 * Reply for the match game list. Gson fills originGameList, and gameList filters that list on
 * every read.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GetMatchGameListRsp: Result() {
    // Only the game with id 26 is listed
    val gameList: List<MatchGame>
        get() {
            // The list is rebuilt on each access, so every read returns a fresh list. With no id
            // 26 entry the list is empty, and repeated id 26 entries are all kept.
            val tmp = mutableListOf<MatchGame>()

            originGameList.forEach {
                if (it.id == 26L) {
                    tmp.add(it)
                }
            }

            return tmp
        }


    @SerializedName("game_list")
    var originGameList = listOf<MatchGame>()

    override fun toString(): String {
        // Prints both the filtered and the raw list, so the filtered one is computed again here.
        return "GetMatchGameListRsp{errorCode=$result, errorMsg=$errmsg, gameList=$gameList, originGameList=$originGameList}"
    }
}

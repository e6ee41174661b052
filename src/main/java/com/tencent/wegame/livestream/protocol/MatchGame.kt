/*
 * Holds one match game's id and name. Its companion exposes fixed game ids and per-game display
 * values. Each style getter looks up the header style for a game id through ProgramHeaderFactory
 * and returns one field of it, so all of them agree for the same id. The danmu and team colors
 * ignore the id. selectTeam is one mutable team slot held on the companion.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MatchGame {
    // 赛事id
    @SerializedName("game_id")
    var id: Long = 0
    //赛事名
    @SerializedName("game_name")
    var name: String = ""

    override fun toString(): String {
        return "MatchGame{" +
                "id=" + id +
                ", name=" + name +
                "}"
    }


    companion object {
        const val GAME_ID_DNF = 1L
        const val GAME_ID_CF = 2L
        const val GAME_ID_LOL = 26L
        const val GAME_ID_PUBG = 2000326L



        // 赛事查询信息
        fun  getLookupName (gameId: Long?):String{
            // Passes the nullable id straight to getHeaderStyle, which decides how null or unknown
            // ids resolve; each getter below repeats this lookup rather than sharing one result.
            return ProgramHeaderFactory.getHeaderStyle(gameId).name
        }
        fun  getLogoResId (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).logoResId
        }
        fun  getBackgroundResId (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).backgroundResId
        }
        fun  getTitleColor (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).titleColor
        }
        fun  getTextColor (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).textColor
        }
        fun  getDividerColor (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).dividerColor
        }
        fun  getHighlightColor (gameId: Long?):Int{
            return ProgramHeaderFactory.getHeaderStyle(gameId).highlightColor
        }

        /** The match panel's colors (MatchDanmuView): one for every game. */
        fun getDanmuBgColorRes(gameId: Long?): Int = com.tencent.wegame.livestream.R.color.match_danmu_bg

        /**
         * Like the danmu color, returns the same resource for every gameId, null included.
         */
        fun getTeamColorRes(gameId: Long?): Int = com.tencent.wegame.livestream.R.color.match_team_bg


        /**
         * One value on the companion, shared by every caller in the process; it starts null and
         * nothing here clears it.
         */
        var selectTeam : Team ?=  null
    }
}

package com.tencent.wegame.livestream.protocol

import android.graphics.Color
import com.tencent.wegame.livestream.home.item.DefaultSeasonHeaderBean
import com.tencent.wegame.livestream.home.item.LOLSeasonHeaderBean

/**
 * Picks the season header of a match schedule by game: LOL seasons get the styled LOL header
 * (year, title, background style), every other game the plain dated header.
 */
object ProgramHeaderFactory {

    class HeaderStyle(val name: String, val logoResId: Int, val backgroundResId: Int,
                      val titleColor: Int, val textColor: Int, val dividerColor: Int, val highlightColor: Int)

    interface HeaderCreator {
        fun create(program: Program): Any
    }

    private object LolHeaderCreator : HeaderCreator {
        override fun create(program: Program): Any = LOLSeasonHeaderBean().apply { merge(program) }
    }

    private class DefaultHeaderCreator(private val gameId: Long) : HeaderCreator {
        override fun create(program: Program): Any = DefaultSeasonHeaderBean().apply {
            gameId = this@DefaultHeaderCreator.gameId
            merge(program)
        }
    }

    fun forGame(gameId: Long?): HeaderCreator =
        if (gameId == MatchGame.GAME_ID_LOL) LolHeaderCreator else DefaultHeaderCreator(gameId ?: 0L)

    fun getHeaderStyle(gameId: Long?): HeaderStyle = when (gameId) {
        MatchGame.GAME_ID_LOL -> HeaderStyle("lol", 0, 0, Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.parseColor("#fffec400"))
        MatchGame.GAME_ID_DNF -> HeaderStyle("dnf", 0, 0, Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.parseColor("#fffec400"))
        MatchGame.GAME_ID_CF -> HeaderStyle("cf", 0, 0, Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.parseColor("#fffec400"))
        MatchGame.GAME_ID_PUBG -> HeaderStyle("pubg", 0, 0, Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.parseColor("#fffec400"))
        else -> HeaderStyle("default", 0, 0, Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.parseColor("#fffec400"))
    }
}

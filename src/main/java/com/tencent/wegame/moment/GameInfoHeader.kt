/*
 * Wraps a header ViewGroup and writes a GameInfo's game name into its game_name TextView.
 */
package com.tencent.wegame.moment

import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.moment.models.GameInfo

/**
 * @Description 封装了游戏头部信息View
 *
 */
class GameInfoHeader(private val mHeaderView: ViewGroup) {

    fun bindGameName(gameInfo: GameInfo) {
        mHeaderView.findViewById<TextView>(MomentViewIds.game_name).text = gameInfo.game_name
    }
}

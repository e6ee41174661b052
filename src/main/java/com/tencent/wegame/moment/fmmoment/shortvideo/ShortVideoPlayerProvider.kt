package com.tencent.wegame.moment.fmmoment.shortvideo

import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.framework.video.VideoPlayer
import app.adapter.core.ItemViewHolder

/**
 * Contract through which list rows obtain a shared video player and scroll a given row holder;
 * ShortVideoListFragment implements it.
 */
interface ShortVideoPlayerProvider {
    fun createPlayer(type: PlayerType2?, videoId: String): VideoPlayer?
    fun scrollToItem(holder: ItemViewHolder)
}

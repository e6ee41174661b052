/*
 * Maps a live stream URL to an Observable of play states for a live feed card. It hides the page
 * overlay and takes the VideoPlayer stored in the item's "QTVideoPlayer" extra. The stream is
 * built from PlayerSetupSubscribe and PlayerInitConsumer, which reach the card view and
 * LiveFeedsItem through this object. The doFinally block is the shared teardown and runs on
 * completion, error or disposal.
 */
package com.tencent.wegame.main.feeds.cards

import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.framework.video.VideoPlayer
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Function

class UrlToPlayerFunction(val view: View, private val pageHelper: PageHelper, val liveFeedsItem: LiveFeedsItem) : Function<String, Observable<VideoPlayer.PlayState>> {

    override fun apply(url: String): Observable<VideoPlayer.PlayState> {
        LiveFeedsItem.log.info("show content with url=" + url)
        pageHelper.hide()
        // The extra must hold a VideoPlayer; a missing or different value makes this cast throw.
        val player = liveFeedsItem.getExtra("QTVideoPlayer") as VideoPlayer

        return Observable.create(PlayerSetupSubscribe(this, player, url)).doOnSubscribe(PlayerInitConsumer(this, player, url)).doFinally(object : Action {
            override fun run() {
                LiveFeedsItem.log.info("doFinally reset to pause video" + Thread.currentThread())
                // The listener is cleared before stop, so stopping cannot reach the finished
                // stream's callbacks.
                player.setPlayerListener(null)
                player.stop()
                LiveFeedsItem.log.info("reset to detach ViewPlayer and invisible speakerView")

                player.pause()
                // Cancels the delayed report scheduled in PlayerSetupSubscribe if it has not run
                // yet.
                AppMainHandler.getHandler().removeCallbacks(liveFeedsItem.reportTask)
                val viewGroup = view.findViewById<ViewGroup>(R.id.player_container_view)
                // Empties the container that PlayerInitConsumer attached the player to.
                viewGroup?.removeAllViews()

                val volumeIcon = view.findViewById<View>(R.id.volumeIcon)
                if (volumeIcon != null) {
                    // Hides the volume icon and drops the click listener set in
                    // PlayerInitConsumer.
                    volumeIcon.visibility = View.INVISIBLE
                    volumeIcon.setOnClickListener(null)
                }
            }

        })
    }
}

/*
 * Turns a checked live url into the card's playing state. It hides the page overlay and gets the
 * item's player. Subscribing to the built stream attaches and starts the player, and disposing it
 * detaches the player. Play states reach OverlayStateMapper after a 3-second delay. The other item
 * classes reach the card view, page helper, item and follow button through this mapper's fields.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Function

import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.R
import java.util.concurrent.TimeUnit

class ShowContentMapper(val cardView: View,
                        val pageHelper: PageHelper,
                        val outer: LiveCardItem,
                        val followButton: View
) : Function<LiveUrlResult, Observable<Boolean>> {

    override fun apply(urlResult: LiveUrlResult): Observable<Boolean> {
        outer.logger.info("show content with url=${urlResult.url}")
        pageHelper.hide()

        // The player may be null; every use below goes through ?. and AttachPlayerConsumer returns
        // early.
        val player = outer.playerProvider.getVideoPlayer(outer.data.liveId)

        // In RxJava 2, create hands its Disposable downstream before calling its source. So
        // AttachPlayerConsumer plays the url before VideoPlayEmitter installs the listener.
        return Observable
                .create(VideoPlayEmitter(mapper = this, videoPlayer = player, urlResult = urlResult))
                .doOnSubscribe(AttachPlayerConsumer(mapper = this, videoPlayer = player, urlResult = urlResult))
                .doOnDispose(Action {
                    outer.logger.info("reset to pause video")
                    // Clearing the listener first keeps stop() from calling back into this stream.
                    player?.setPlayerListener(null)
                    player?.stop()

                    outer.logger.info("reset to detach ViewPlayer and invisible speakerView")
                    player?.pause()
                    // This clears the container that AttachPlayerConsumer passed to attachView.
                    cardView.findViewById<ViewGroup>(R.id.player_container_view)?.removeAllViews()
                    cardView.findViewById<View>(R.id.speaker_view)?.apply {
                        visibility = View.INVISIBLE
                        setOnClickListener(null)
                    }
                })
                .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .flatMap(OverlayStateMapper(this))
    }
}

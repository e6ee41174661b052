package com.tencent.wegame.livestream.home.item

import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.R
import java.util.concurrent.TimeUnit

class ShowContentMapper(val cardView: View,
                        val pageHelper: PageHelper,
                        val outer: LiveCardItem,
                        val followButton: View
) : h.a.r.e_2<LiveUrlResult, h.a.c_2<Boolean>> {

    override fun apply(urlResult: LiveUrlResult): h.a.c_2<Boolean> {
        outer.logger.log("show content with url=${urlResult.url}")
        // Content is shown before playback starts, so the player attaches to a visible card.
        pageHelper.showContent()

        // The player may be null; every later use is null-guarded.
        val player = outer.playerProvider(outer.liveBean.liveId)

        return h.a.c_2
                .a(VideoPlayEmitter(mapper = this, videoPlayer = player, urlResult = urlResult))
                .b(AttachPlayerConsumer(mapper = this, videoPlayer = player, urlResult = urlResult))
                .a(h.a.r.a_2 {
                    // Detaching the listener first keeps the stop and pause below from emitting
                    // into a disposed stream.
                    outer.logger.log("reset to pause video")
                    player?.setPlayerListener(null)
                    player?.stop()

                    outer.logger.log("reset to detach ViewPlayer and invisible speakerView")
                    player?.pause()
                    cardView.findViewById<ViewGroup>(R.id.player_container_view)?.removeAllViews()
                    cardView.findViewById<View>(R.id.speaker_view)?.apply {
                        visibility = View.INVISIBLE
                        setOnClickListener(null)
                    }
                })
                .a(3, TimeUnit.SECONDS, h.a.o.b.a_2.a())
                .a(OverlayStateMapper(this))
    }
}

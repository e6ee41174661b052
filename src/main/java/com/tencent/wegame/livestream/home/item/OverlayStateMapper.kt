package com.tencent.wegame.livestream.home.item

import android.view.View
import com.tencent.wegame.livestream.R
import com.tencent.wegame.framework.video.VideoPlayer
import java.util.concurrent.TimeUnit

class OverlayStateMapper(val mapper: ShowContentMapper)
    : h.a.r.e_2<VideoPlayer.PlayState, h.a.c_2<Boolean>> {

    override fun apply(it: VideoPlayer.PlayState): h.a.c_2<Boolean> {
        val reasonView = mapper.cardView.findViewById<View>(R.id.recommend_reason_view)
        // With a recommend reason the guess-you-like icon is hidden, otherwise the user count
        // view.
        val hasReason = mapper.outer.liveBean.recommendReason.isNotEmpty()
        val states = listOf<View>(reasonView,
                if (hasReason) {
                    mapper.cardView.findViewById<View>(R.id.icon_guess_you_like)
                } else {
                    mapper.cardView.findViewById<View>(R.id.user_num_view)
                })

        // Hides the overlay views, waits up to 50 seconds for a not-yet-followed answer, then
        // expands the follow button; the views are restored on disposal.
        return mapper.outer.createFollowRequest(mapper.outer.liveBean.liveId)
                .b(AutoDismissConsumer(overlay = this, views = states))
                .a(50, TimeUnit.SECONDS, h.a.o.b.a_2.a())
                .a(ResumeAfterPlayConsumer(overlay = this))
                .c(RestoreVisibilityAction(overlay = this, views = states))
    }
}

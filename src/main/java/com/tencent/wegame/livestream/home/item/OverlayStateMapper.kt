/*
 * Maps each play state to a follow-button overlay. While the follow request runs, the reason view
 * and one other view are hidden. Fifty seconds after the request emits, the follow button expands.
 * When the stream ends or is disposed, the button collapses and the views show again.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import android.view.View
import com.tencent.wegame.livestream.R
import com.tencent.wegame.framework.video.VideoPlayer
import java.util.concurrent.TimeUnit

class OverlayStateMapper(val mapper: ShowContentMapper)
    : Function<VideoPlayer.PlayState, Observable<Boolean>> {

    override fun apply(it: VideoPlayer.PlayState): Observable<Boolean> {
        val reasonView = mapper.cardView.findViewById<View>(R.id.recommend_reason_view)
        // A non-empty recommendReason picks the guess-you-like icon as the second view; an empty
        // one picks user_num_view.
        val hasReason = mapper.outer.data.recommendReason.isNotEmpty()
        val states = listOf<View>(reasonView,
                if (hasReason) {
                    mapper.cardView.findViewById<View>(R.id.icon_guess_you_like)
                } else {
                    mapper.cardView.findViewById<View>(R.id.user_num_view)
                })

        // The delay runs on the main thread, so the button expands on the UI thread. If the
        // request never emits, the button never expands.
        return mapper.outer.createFollowRequest(mapper.outer.data.liveId)
                .doOnSubscribe(AutoDismissConsumer(overlay = this, views = states))
                .delay(50, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnNext(ResumeAfterPlayConsumer(overlay = this))
                .doFinally(RestoreVisibilityAction(overlay = this, views = states))
    }
}

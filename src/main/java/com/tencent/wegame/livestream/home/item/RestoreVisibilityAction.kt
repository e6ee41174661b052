/*
 * Undoes OverlayStateMapper's overlay when its stream finishes: it collapses the follow button,
 * then shows the hidden views in the reverse of the order AutoDismissConsumer hid them.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.functions.Action

import android.view.View

class RestoreVisibilityAction(private val overlay: OverlayStateMapper, private val views: List<View>)
    : Action {
    override fun run() {
        overlay.mapper.outer.collapseFollowButton(overlay.mapper.followButton)
        views.asReversed().forEach {
            it.visibility = View.VISIBLE
            overlay.mapper.outer.logger.info("reset to visible $it")
        }
    }
}

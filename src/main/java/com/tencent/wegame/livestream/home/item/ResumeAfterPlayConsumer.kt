/*
 * For every value of the delayed follow stream, whatever it is, it reports the popup and expands
 * the follow button.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.functions.Consumer

import com.tencent.wegame.livestream.*

class ResumeAfterPlayConsumer(private val overlay: OverlayStateMapper)
    : Consumer<Boolean?> {
    override fun accept(value: Boolean?) {
        reportLiveCardFollowBtnPopup()
        overlay.mapper.outer.expandFollowButton(overlay.mapper.followButton)
    }
}

package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.livestream.LiveReport

class ResumeAfterPlayConsumer(private val overlay: OverlayStateMapper)
    : h.a.r.d_2<Boolean?> {
    override fun a(value: Boolean?) {
        LiveReport.reportLiveCardFollowBtnPopup()
        // Runs only when the follow query emits, which is when the user does not follow yet.
        overlay.mapper.outer.expandFollowButton(overlay.mapper.followButton)
    }
}

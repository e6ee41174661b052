/*
 * Reacts to the result of a share-menu action for a moment detail page. When a BUSS_DEFINE_3 or
 * BUSS_DEFINE_4 action succeeds, it publishes "MomentFeedDelete" with the feed's iid on TopicBus
 * and then finishes the activity held by the ShareClickListener. Failed or cancelled actions, and
 * every other share type, do nothing.
 */
package com.tencent.wegame.moment.fmmoment

import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.fmmoment.helper.ActionResultListener
import com.tencent.wegame.share.ShareType

class DeleteCallback : ActionResultListener {

    /**
     * Source of the MomentDetailActivity whose iid is published and which is finished.
     */
    private val listener: ShareClickListener

    internal constructor(listener: ShareClickListener) {
        this.listener = listener
    }

    override fun onActionResult(shareType: ShareType, success: Boolean, cancel: Boolean) {
        when (shareType) {
            // Both delete-type branches run the same steps: publish first, while the activity is
            // read for its iid, then finish.
            ShareType.BUSS_DEFINE_3 -> if (success) {
                // post delete event
                TopicBus.getInstance().publish(
                    "MomentFeedDelete",
                    mapOf("iid" to MomentDetailActivity.getIid(listener.activity))
                )
                listener.activity.finish()
            }
            ShareType.BUSS_DEFINE_4 -> if (success) {
                // post delete event
                TopicBus.getInstance().publish(
                    "MomentFeedDelete",
                    mapOf("iid" to MomentDetailActivity.getIid(listener.activity))
                )
                listener.activity.finish()
            }
            else -> {}
        }
    }
}

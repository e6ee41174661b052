/*
 * Acts on the result of a ShareType action for one feed item in an OwnerMomentListPresenter's
 * list. BUSS_DEFINE_1 and BUSS_DEFINE_2 ask the presenter's host to refresh on success.
 * BUSS_DEFINE_3 and BUSS_DEFINE_4 publish MomentFeedDelete with the item's iid on TopicBus on
 * success. BUSS_DEFINE_3 also sends a trace event.
 */
package com.tencent.wegame.moment.fmmoment.helper

import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.share.ShareType

class FeedActionHandler(private val controller: OwnerMomentListPresenter?, private val feed: FeedBean)
    : ActionResultListener {

    override fun onActionResult(shareType: ShareType, result: Boolean, isMine: Boolean) {
        // Without a presenter every branch is skipped, including the trace event of BUSS_DEFINE_3.
        if (controller == null) {
            return
        }

        when (shareType) {
            ShareType.BUSS_DEFINE_1 -> {
                if (result) {
                    controller.host?.onEvent("MomentRefreshMomentEx", null)
                }
            }

            ShareType.BUSS_DEFINE_2 -> {
                if (result) {
                    controller.host?.onEvent("MomentRefreshMomentEx", null)
                }
            }

            ShareType.BUSS_DEFINE_3 -> {
                if (result) {
                    TopicBus.getInstance().publish("MomentFeedDelete", mapOf("iid" to feed.iid))
                }

                // Sent on success and failure alike, with game id, iid and the presenter's mode as
                // strings.
                ExposeReporter.traceEvent("02002033",
                        feed.game_id.toString(), feed.iid, controller.mode.toString())
            }

            ShareType.BUSS_DEFINE_4 -> {
                // 删除
                if (result) {
                    TopicBus.getInstance().publish("MomentFeedDelete", mapOf("iid" to feed.iid))
                }
            }
            // sharing to another app changes nothing in the list
            else -> {
            }
        }
    }
}

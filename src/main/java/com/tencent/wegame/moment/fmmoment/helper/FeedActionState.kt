/*
 * Mutable holder for one feed action's callback, share type, labels and count.
 */
package com.tencent.wegame.moment.fmmoment.helper

import com.tencent.wegame.share.ShareType

class FeedActionState {

    var listener: ActionCallback? = null
    var actionType: ShareType = ShareType.BUSS_DEFINE_1
    var text: String = ""
    var primaryText: String = ""
    var secondaryText: String = ""
    var tertiaryText: String = ""
    val extraText: String = ""
    var count: Int = 0
}

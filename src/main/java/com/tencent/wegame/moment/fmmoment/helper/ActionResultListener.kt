/*
 * Receives an action's share type, its success flag and an isMine flag.
 */
package com.tencent.wegame.moment.fmmoment.helper

import com.tencent.wegame.share.ShareType

interface ActionResultListener {

    fun onActionResult(shareType: ShareType, result: Boolean, isMine: Boolean)
}

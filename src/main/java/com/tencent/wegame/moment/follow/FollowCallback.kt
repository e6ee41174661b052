/*
 * Applies a follow request's result back to the button that sent it, redrawing the button and
 * storing the new follow state in its tag.
 */
package com.tencent.wegame.moment.follow

import android.widget.TextView
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.service.business.RequestCallback

class FollowCallback(private val view: TextView?) : RequestCallback {

    override fun onFollowResult(code: Int, msg: String, isFollowing: Boolean) {
        // Code 1 leaves the view as it is, and a null view is skipped.
        if (code != 1) {
            view?.let {
                FollowButtonHelper().updateFollowButton(it, isFollowing)
                it.tag = isFollowing
            }
        }
    }
}

/*
 * Drives a follow button. onFollowClick screens the tap and asks for confirmation before an
 * unfollow. It then calls requestFollow, which repaints the button at once and sends the request
 * through FollowPersonRequester. The inProgress flag is shared by the click path and the request
 * callback: it is set just before a request starts and cleared when the result arrives, so taps in
 * between are ignored. On failure a toast shows the message, and the caller's callback gets the
 * inverse of the reported state.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.TextView
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.service.business.RequestCallback
import org.jetbrains.anko.textColorResource

class FollowButtonHelper {

    /**
     * Blocks overlapping follow taps while a follow request is in flight.
     */
    private var inProgress: Boolean = false

    fun onFollowClick(followButton: TextView?, userId: String?, ownerId: String?,
                      isFollow: Boolean, callback: RequestCallback?) {

        // A missing view, an empty id or a request already in flight turns the tap into a no-op.
        if (followButton == null
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(ownerId)
                || inProgress) {
            return
        }

        // Following goes straight to the request. Unfollowing first shows a confirmation dialog,
        // and inProgress is set only if the user confirms.
        if (isFollow) {
            inProgress = true
            requestFollow(followButton, userId, ownerId, isFollow, callback)
        } else {
            val dialogBuilder = AlertDialogBuilder.create(followButton.context)
            dialogBuilder.setMessage(ResourceUtils.getString(R.string.center_fragment))
            dialogBuilder.setPositiveButton(ResourceUtils.getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                inProgress = true
                requestFollow(followButton, userId, ownerId, isFollow, callback)
            })

            dialogBuilder.setNegativeButton(ResourceUtils.getString(R.string.common_cancel), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // no request follows a cancel, so the guard stays released
                inProgress = false
            })
            dialogBuilder.show()
        }
    }

    /**
     * The followed state uses followed_txt, color C5 and the followed background; otherwise the
     * button gets follows_txt, C8 and the follow background.
     */
    fun updateFollowButton(followButton: TextView, isFollowed: Boolean) {

        val textContent: String
        val colorId: Int
        val bgResId: Int
        if (isFollowed) {
            textContent = ResourceUtils.getString(R.string.followed_txt)
            colorId = R.color.C5
            bgResId = R.drawable.user_followed_button_bg

        } else {
            textContent = ResourceUtils.getString(R.string.follows_txt)
            colorId = R.color.C8
            bgResId = R.drawable.user_follow_button_bg
        }

        followButton.text = textContent
        followButton.textColorResource = colorId
        followButton.setBackgroundResource(bgResId)
    }

    private fun requestFollow(followButton: TextView, userId: String?, ownerId: String?, isFollow: Boolean,
                              callback: RequestCallback?) {

        // The button shows the requested state before the server answers.
        updateFollowButton(followButton, isFollow)
        FollowPersonRequester()
                .requestFollow(userId, ownerId, isFollow, object : RequestCallback {
                    override fun onFollowResult(retCode: Int, msg: String, isFollowed: Boolean) {
                        // retCode 1 is success. On any other code the state is inverted: a failed
                        // follow reported with isFollowed true reaches the caller as false.
                        if (retCode == 1) {
                            callback?.onFollowResult(retCode, msg, isFollowed)

                        } else {
                            ToastUtil.showToast(msg)
                            callback?.onFollowResult(retCode, msg, !isFollowed)
                        }
                        // Cleared on every result, success or not, so the next tap is accepted.
                        inProgress = false
                    }
                })
    }
}

/*
 * Positive-button handler for the dialog built by FollowDialogClickListener: it dismisses the
 * dialog, shows tv_follow, hides tv_followed, then calls the fragment's requestFollow(false, 0).
 */
package com.tencent.wegame.individual

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

class FollowConfirmListener(private val owner: FollowDialogClickListener) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()

        // The views are switched before requestFollow is called, so they do not wait on its
        // outcome.
        owner.fragment.contentRootView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        owner.fragment.contentRootView.findViewById<TextView>(R.id.tv_followed).visibility = View.GONE

        owner.fragment.requestFollow(false, 0)
    }
}

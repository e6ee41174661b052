/*
 * Click handler that asks before acting: each click builds an alert with the center_fragment
 * message, an OK button wired to FollowConfirmListener and a cancel button that only dismisses.
 */
package com.tencent.wegame.individual

import android.view.View
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

/**
 * fragment is public because FollowConfirmListener reaches the fragment's views and requestFollow
 * through this listener.
 */
class FollowDialogClickListener(val fragment: UserCenterFragment) : View.OnClickListener {

    override fun onClick(v: View) {

        val builder = AlertDialogBuilder.create(fragment.context)
        builder.setMessage(ResourceUtils.getString(R.string.center_fragment))
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok), FollowConfirmListener(this))
        builder.setNegativeButton(ResourceUtils.getString(R.string.common_cancel), CancelClickListener)
        builder.show()
    }
}

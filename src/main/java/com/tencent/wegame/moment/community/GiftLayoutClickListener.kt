/*
 * Dismisses the gift float when its layout is tapped. The stored pressed flag makes later gift
 * responses keep the float hidden, and the layout is hidden and made unclickable at once.
 */
package com.tencent.wegame.moment.community

import android.view.View
import android.widget.RelativeLayout
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.moment.MomentViewIds

class GiftLayoutClickListener(private val callback: GiftInfoCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        PreferenceUtils.putPreference(callback.activity.context, "HAS_PRESSED_GIFT_FLOAT", "pressGiftFloat", true )
        callback.activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility = View.GONE
        callback.activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).isClickable = false
    }
}

/*
 * Handles clicks on the card's bottom-right label. It first reports the click with the label
 * intent and tab id, then passes that same intent to OpenSDK with the label's Activity.
 */
package com.tencent.wegame.livestream.home.item

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.*

class LabelClickListener(private val label: TextView,
                         private val outer: LiveCardItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        reportLiveCardRightBottomLabelClick(outer.data.rightBottomCornerLabelIntent, outer.getTabId())

        OpenSDK.peekInstance().handle(label.context as Activity, outer.data.rightBottomCornerLabelIntent)
    }
}

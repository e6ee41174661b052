/*
 * Handles a tap on the get-gift button. It records in preferences that the gift float was pressed,
 * hides the gift layout, then opens the gift link that GiftInfoCallback prepared. App page schemes
 * are handled in the app and any other link opens in the web view.
 */
package com.tencent.wegame.moment.community

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import java.util.concurrent.atomic.AtomicReference

class GiftButtonClickListener (private val callback: GiftInfoCallback, private val url: AtomicReference<String?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Once this is stored, later gift responses take GiftInfoCallback's else branch and keep
        // the float hidden.
        PreferenceUtils.putPreference(callback.activity.context, "HAS_PRESSED_GIFT_FLOAT", "pressGiftFloat", true)
        if (callback.activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout) != null) {
            callback.activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility = View.GONE
            callback.activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).isClickable = false
        }
        // Throws if the reference holds null; GiftInfoCallback always sets a non-null link before
        // attaching this listener.
        val target = url.get()!!
        // App page schemes are handled in-app, anything else opens in the web view
        if (target.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://")
                || target.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
            OpenSDK.peekInstance().handle(callback.activity.context as Activity, target)
        } else {
            WebViewActivity.launch(callback.activity.context, target, true)
        }
    }
}

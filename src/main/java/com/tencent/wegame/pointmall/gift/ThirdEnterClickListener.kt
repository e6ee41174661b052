/*
 * Routes a click on the third activity image: the URL of activityenter entry 2 opens in-app
 * through OpenSDK when it contains either app page scheme followed by "://", and in
 * WebViewActivity otherwise.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.protocol.StorePortalWrap

internal class ThirdEnterClickListener(private val callback: StorePortalCallback, private val wrap: StorePortalWrap) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The entry is read from the wrapped response at click time; StorePortalCallback attaches
        // this listener only when entry 2 exists with a non-empty pic.
        if (wrap.data?.activityenter?.get(2)!!.url.contains(ResourceUtils.getString(AppResourceIds.app_page_scheme_old) + "://") || wrap.data?.activityenter?.get(2)!!.url.contains(ResourceUtils.getString(AppResourceIds.app_page_scheme) + "://")) {
            OpenSDK.Companion.peekInstance().handle(callback.fragment.context as Activity, wrap.data?.activityenter?.get(2)!!.url)
        } else {
            WebViewActivity.Companion.launch(callback.fragment.context, wrap.data?.activityenter?.get(2)!!.url, true)
        }
    }
}

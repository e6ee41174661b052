package com.tencent.wegame.webhandler.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tencent.wegame.core.webhandler.ShareActionHandler
import com.tencent.wegame.framework.common.opensdk.ActivityUrlHandler
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher

class ShareShowHandler : ActivityUrlHandler {
    override fun matches(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme.equals("callservice", true)
                && uri.host.equals("share_show", true)
    }

    override fun handleInActivity(activity: Activity, url: String, webViewService: JsCallbackDispatcher) {
        val uri = Uri.parse(url)
        val qs = uri.getQueryParameter("share_channels")
        // A missing or empty share_channels ends handling silently, which also guarantees qs is
        // non-null for the !! below.
        if (TextUtils.isEmpty(qs)) return

        ShareActionHandler.showShareDialog(webViewService, qs!!, activity)
    }
}

package com.tencent.wegame.core.webhandler

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.framework.common.opensdk.ActivityUrlHandler
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher

/**
 * Handles plain http(s) links by opening them in the app's own web page with an action bar.
 */
class WebUrlHandler : ActivityUrlHandler {

    override fun matches(context: Context, url: String): Boolean {
        return (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true))
    }

    override fun handleInActivity(activity: Activity, url: String, webViewService: JsCallbackDispatcher) {
        val schemeUrl = "wegame://web?url=" + Uri.encode(url) + "&actionBar=1"
        try {
            SafeIntentUtils.dispatchUrl(activity, schemeUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

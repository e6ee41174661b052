package com.tencent.wegame.webhandler.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tencent.wegame.core.WebViewFragment
import com.tencent.wegame.framework.common.opensdk.ActivityUrlHandler
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import org.json.JSONException
import org.json.JSONObject

class ShareConfigHandler : ActivityUrlHandler {

    /**
     * Both parts are compared ignoring case, and a null scheme or host fails the match.
     */
    override fun matches(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme.equals("callservice", true)
                && uri.host.equals("share_config", true)
    }

    override fun handleInActivity(activity: Activity, url: String, webViewService: JsCallbackDispatcher) {
        val uri = Uri.parse(url)
        val qs = uri.getQueryParameter("share_channels")
        var type = ""
        var isHiddel = false
        val extra = uri.getQueryParameter("extra_info")
        if (!TextUtils.isEmpty(extra)) {
            // On malformed JSON the defaults stay, type empty and not hidden, so the share action
            // is still set, with an empty type.
            try {
                val json = JSONObject(extra)
                type = json.optString("type")
                isHiddel = json.optBoolean("hidden")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Acts only when the dispatcher is a WebViewFragment; for any other dispatcher the link
        // has no effect.
        if (webViewService is WebViewFragment) {
            if (!isHiddel) {
                webViewService.setShareAction(type, qs)
            } else {
                webViewService.refreshMenu()
            }
        }
    }
}

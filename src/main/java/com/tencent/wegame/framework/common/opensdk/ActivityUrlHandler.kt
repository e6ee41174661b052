package com.tencent.wegame.framework.common.opensdk

import android.app.Activity
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher

/**
 * Handles a matched URL inside the given Activity together with its web view service.
 */
interface ActivityUrlHandler : UrlMatcher {

    /**
     * Used only when a web view service is given and the context is an Activity.
     */
    fun handleInActivity(activity: Activity, url: String, webViewService: JsCallbackDispatcher)

}

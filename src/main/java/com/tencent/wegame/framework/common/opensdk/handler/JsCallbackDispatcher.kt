/*
 * Adds a page's own hooks to the shared dispatcher and implements its inherited calls by default
 * through them: script calls go to evaluateJavascript, reloads to loadDetail, validity checks to
 * isDestroyed.
 */
package com.tencent.wegame.framework.common.opensdk.handler

/**
 * A web page host as the feed article page names it: the tree's JsCallbackDispatcher (what OpenSDK,
 * the URL handlers and the JS bridge hand around) with the page's own hooks; the tree's calls are
 * answered through those hooks.
 */
interface JsCallbackDispatcher : com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher {
    fun onJsReady()
    fun evaluateJavascript(function: String?)
    fun loadDetail()
    fun syncCookies()
    fun isDestroyed(): Boolean
    fun notifyEvent(eventName: String?, eventParam: String?)
    fun supportsJsCallback(): Boolean

    override fun callJsFunction(jsMethod: String?) = evaluateJavascript(jsMethod)
    override fun reloadPage() = loadDetail()
    override fun isActivityInvalid(): Boolean = isDestroyed()
    /**
     * isPageLoaded is always the opposite of isActivityInvalid.
     */
    override fun isPageLoaded(): Boolean = !isDestroyed()
    /**
     * These three do nothing unless an implementer overrides them.
     */
    override fun setShareAction(actionTitle: String?, actionName: String?) {}
    override fun openExternal() {}
    override fun refreshMenu() {}
}

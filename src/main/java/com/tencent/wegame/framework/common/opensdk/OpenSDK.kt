/*
 * Routes app URLs to handlers through one shared OpenSDK. handle picks the first registered
 * UrlMatcher that accepts the URL. On an IO coroutine it then passes the URL through each UrlFixer
 * in order and dispatches the result. The result goes to handleInActivity when a web view service
 * and an Activity are given, and otherwise to UrlJumper.jump. After a dispatch, every UrlListener
 * receives the final URL. Matchers, fixers and listeners are added without duplicates, and the
 * built-in PageJumpHandler is the first matcher unless it is removed.
 */
package com.tencent.wegame.framework.common.opensdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import app.log2.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OpenSDK private constructor() {

    private val listeners: MutableList<UrlListener> = ArrayList()
    private val fixers: MutableList<UrlFixer> = ArrayList()
    /**
     * The lambda reads handlerCallback each time the handler falls back, so a callback set later
     * through setHandlerCallback is still used.
     */
    private val matchers = mutableListOf<UrlMatcher>(PageJumpHandler {
        handlerCallback
    })

    private var handlerCallback: UrlHandlerCallback? = null

    fun setHandlerCallback(handlerCallback: UrlHandlerCallback?) {
        this.handlerCallback = handlerCallback
    }

    private fun notifyListeners(context: Context, url: String) {
        listeners.forEach {
            it.onUrlOpened(context, url)
        }
    }

    fun addListener(listener: UrlListener?) {
        if (listener == null) {
            return
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeMatcher(matcher: UrlMatcher?) {
        if (matcher == null) {
            return
        }
        matchers.remove(matcher)
    }

    fun addMatcher(matcher: UrlMatcher?) {
        if (matcher == null) {
            return
        }
        if (!matchers.contains(matcher)) {
            matchers.add(matcher)
        }
    }

    fun addFixer(fixer: UrlFixer?) {
        if (fixer == null) {
            return
        }
        if (!fixers.contains(fixer)) {
            fixers.add(fixer)
        }
    }

    fun handle(context: Context?, url: String?, extraFlags: Int, webViewService: JsCallbackDispatcher?): Boolean {
        if (context == null || url == null) {
            return false
        }

        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added there. For example, an Application context with FLAG_ACTIVITY_CLEAR_TOP yields
        // NEW_TASK or CLEAR_TOP, while an Activity with 0 yields 0.
        val flags = when (context !is Activity) {
            true -> Intent.FLAG_ACTIVITY_NEW_TASK
            false -> 0
        } or extraFlags

        Logger.info("OpenSDK", "[handle] [pre] url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")
        Log.i("OpenSDK", "[handle] [pre] url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")

        // List order decides and the first match wins, so the built-in handler beats later
        // matchers for the same URL. When nothing matches, it returns false without launching
        // anything.
        val matcher = matchers.firstOrNull {
            it.matches(context, url)
        } ?: return false

        // handle returns true as soon as a matcher is found. Fixing and dispatch finish later, and
        // a fixer may still drop the URL.
        GlobalScope.launch(Dispatchers.IO) {
            // Each fixer gets the previous result in turn; a null result drops the URL.
            var finalUrl: String? = url
            fixers.forEach {
                // Once a fixer returns null, let skips every remaining fixer and nothing is
                // dispatched.
                finalUrl = finalUrl?.let { fixingUrl ->
                    it.fix(context, fixingUrl)?.also { newUrl ->
                        if (fixingUrl != newUrl) {
                            Logger.info("OpenSDK", "[handle] [hook] fixedUrl=$newUrl, url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")
                            Log.i("OpenSDK", "[handle] [hook] fixedUrl=$newUrl, url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")
                        }
                    }
                }
            }

            Logger.info("OpenSDK", "[handle] [post] finalUrl=$finalUrl, url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")
            Log.i("OpenSDK", "[handle] [post] finalUrl=$finalUrl, url=$url, context=$context, flags=$extraFlags, finalFlags=$flags, webViewService=$webViewService")

            finalUrl?.let {
                when {
                    // handleInActivity receives no flags. An ActivityUrlHandler without both an
                    // Activity and a web view service does nothing unless it is also a UrlJumper,
                    // and in that case listeners are not notified.
                    matcher is ActivityUrlHandler && webViewService != null && context is Activity -> {
                        matcher.handleInActivity(context, it, webViewService)
                        notifyListeners(context, it)
                    }
                    matcher is UrlJumper -> {
                        matcher.jump(context, it, flags)
                        notifyListeners(context, it)
                    }
                }
            }
        }

        return true
    }

    /**
     * The shorter overloads default extraFlags to 0 and webViewService to null.
     */
    fun handle(context: Context?, url: String?): Boolean {
        return handle(context, url, 0, null)
    }

    fun handle(context: Context?, url: String?, extraFlags: Int): Boolean {
        return handle(context, url, extraFlags, null)
    }

    fun handle(context: Context?, url: String?, webViewService: JsCallbackDispatcher?): Boolean {
        return handle(context, url, 0, webViewService)
    }

    companion object {
        private var instance: OpenSDK? = null

        /**
         * Creates the instance lazily; Synchronized keeps concurrent first calls from building
         * two.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): OpenSDK {
            if (instance == null) {
                instance = OpenSDK()
            }
            return instance!!
        }

        /**
         * Behaves like getInstance, including creating the instance when none exists yet.
         */
        @JvmStatic
        fun peekInstance(): OpenSDK = getInstance()
    }
}

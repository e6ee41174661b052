/*
 * Lifecycle observer that reloads the page behind a JsCallbackDispatcher when the login session
 * changes or an "OnThirdTokenRefresh" topic arrives. onCreate subscribes to the session LiveData
 * with observeForever and registers with TopicBus. onDestroy undoes both, so the owning lifecycle
 * must reach ON_DESTROY or both subscriptions stay alive. Both triggers lead to refreshCookies,
 * which decides when to reload. loadUrl then reloads only while the activity is valid.
 */
package com.tencent.wegame.core

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent
import android.text.TextUtils
import app.log2.Logger
import app.login.WGLogin
import app.service2.ServiceLocator
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthType

class WebFragmentProxyObserver(
        private val webViewServiceInterface: JsCallbackDispatcher
) :WebProxyLifecycleObserver{

    companion object {
        private const val TAG = "WebFragmentProxyObserver"
    }

    private var sessionObserver: Observer<SessionServiceProtocol.SessionState>? = null

    /**
     * observeForever delivers the current session value right away. This flag skips that first
     * delivery, so creation alone does not reload the page.
     */
    private var initialSession = true
    /**
     * Set when a reload ran while the third token was still empty. It cancels the delayed reload
     * and leaves the next token refresh topic to reload.
     */
    private var reloadPending = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected fun onCreate() {
        sessionObserver = Observer { state ->
            if (initialSession) {
                initialSession = false
            } else {
                refreshCookies()
            }
        }
        // If the service is missing, the error is only logged. sessionObserver stays set, so
        // onDestroy still tries to remove it.
        try {
            ServiceLocator.getService(SessionServiceProtocol::class.java)!!
                    .getSessionState().observeForever(sessionObserver!!)
        } catch (e: Throwable) {
            Logger.printException(e)
        }

        TopicBus.getInstance().register(this)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected fun onDestroy() {
        TopicBus.getInstance().unregister(this)
        if (sessionObserver != null) {
            try {
                ServiceLocator.getService(SessionServiceProtocol::class.java)!!
                        .getSessionState().removeObserver(sessionObserver!!)
            } catch (e: Throwable) {
                Logger.printException(e)
            }

        }
    }

    /**
     * Called by TopicBus after the register call in onCreate.
     */
    @Topic(topic = "OnThirdTokenRefresh")
    fun onThirdTokenRefresh() {
        Logger.info(TAG, "onThirdTokenRefresh")
        refreshCookies()
    }

    private fun refreshCookies() {
        // A page that has not finished loading is left alone.
        if (!webViewServiceInterface.isPageLoaded) {
            return
        }
        webViewServiceInterface.openExternal()
        val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)
        val userLoggedIn = sessionService!!.isUserLoggedIn()
        val wgLicense = WGLogin.getLicense2()
        Logger.info(TAG, "refreshCookies isUserLoggedIn:$userLoggedIn")
        if (userLoggedIn) {
            val accountType = sessionService.userAccountType()
            Logger.info(TAG, "refreshCookies accountType:$accountType")
            // For WX or WT accounts with a license but an empty third token, the page reloads now
            // and reloadPending is set. Otherwise, including when there is no license,
            // reloadPending is cleared. The check 3000 ms later reads the flag when it fires, so a
            // token present now gives one reload after 3 s. An empty token gives one reload now
            // and none later.
            if (accountType == AuthType.WX.value || accountType == AuthType.WT.value) {
                Logger.info(TAG, "refreshCookies wgLicense:$wgLicense")
                if (wgLicense != null && TextUtils.isEmpty(wgLicense.getThirdToken())) {
                    loadUrl()
                    Logger.debug("WebFragmentProxyObserver","refreshCookies login loadUrl")
                    // 登录后token是空，需要等下次OnThirdTokenRefresh回调
                    reloadPending = true
                } else {
                    reloadPending = false
                }
                MainHandler.getInstance().postDelayed({ if (!reloadPending) loadUrl() }, 3000)
            } else {
                // Other account types reload at once, with no delay.
                loadUrl()
            }
        } else {
            // Guests always reload immediately.
            Logger.debug("WebFragmentProxyObserver","refreshCookies guest loadUrl")
            loadUrl()
        }
    }

    private fun loadUrl(){
        // When isActivityInvalid is true the reload is skipped and only logged.
        if (!webViewServiceInterface.isActivityInvalid) {
            webViewServiceInterface.reloadPage()
        } else {
            Logger.info(TAG, "loadUrl $webViewServiceInterface isDestroy ")
        }
    }

}

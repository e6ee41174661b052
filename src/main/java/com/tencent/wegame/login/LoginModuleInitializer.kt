/*
 * Registers the session and login services with the service locator at startup, and adds a URL
 * fixer to OpenSDK. The fixer returns most URLs unchanged. When a URL carries confirm_login=1 and
 * no user is logged in, it asks the login service to force a login on the main thread. It then
 * suspends until the callback reports a decision: confirming returns the URL, declining returns
 * null.
 */
package com.tencent.wegame.login

import android.content.Context
import android.net.Uri
import app.service2.ServiceLocator
import app.init.PluginInfo
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.opensdk.UrlFixer
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoginModuleInitializer : PluginInfo {
    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(SessionServiceProtocol::class.java, SessionService())
        ServiceLocator.getInstance().register(LoginServiceProtocol::class.java, LoginService(context))

        // The interceptor looks up both services when it runs, so they must be registered before
        // any URL is fixed.
        OpenSDK.getInstance().addFixer(ConfirmLoginInterceptor())
    }

    class ConfirmLoginInterceptor : UrlFixer {
        override suspend fun fix(context: Context,
                                 url: String): String? {
            // Every branch must resume exactly once, because a second resume on the same
            // continuation throws IllegalStateException. The coroutine stays suspended until
            // onDecision is called.
            return suspendCoroutine { continuation ->
                val queryParameter = Uri.parse(url).getQueryParameter("confirm_login") ?: ""
                if (queryParameter == "1") {
                    val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
                    if (sessionService.isUserLoggedIn()) {
                        continuation.resume(url)
                    } else {
                        val loginService = ServiceLocator.get(LoginServiceProtocol::class.java)
                        // OpenSDK runs fixers on an IO thread; the dialog needs the main thread.
                        MainHandler.runOnMainThread { loginService.askToForceLogin(context, object : ForceLoginCallback {
                            override fun onDecision(confirmed: Boolean) {
                                // Declining yields null instead of the URL.
                                val result = if (confirmed) url else null
                                continuation.resume(result)
                            }
                        }) }
                    }
                } else {
                    continuation.resume(url)
                }
            }
        }
    }
}

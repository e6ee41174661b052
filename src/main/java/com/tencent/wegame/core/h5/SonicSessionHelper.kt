/*
 * Creates a Sonic session for one URL and connects it to a WebView. initSonicSession must run
 * first: it requests a session for currentUrl and, if one comes back, attaches a new
 * WebViewSonicSession to it. registerJsInterface then exposes a SonicJSCallBack, named "sonic", to
 * page JavaScript, carrying the JsCallbackHandler. destroySonicSession releases both objects and
 * clears the fields.
 */
package com.tencent.wegame.core.h5

import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.AppContextHolder2
import app.log2.Logger
import e.t.x.a.c_2
import e.t.x.a.g_2
import e.t.x.a.l_2
import e.t.x.a.o_2

internal class SonicSessionHelper(private val currentUrl: String
                                  , private val webView: WebView?
                                  , private val jsCallbackInterface: JsCallbackHandler?) {

    companion object {
        private val logger = Logger.TaggedLogger("SonicJsCallbackHelper", "SonicJsCallbackHelper")
    }

    var session: l_2? = null
        private set
    var sonicCallback: WebViewSonicSession? = null
        private set

    fun initSonicSession() {
        logger.info(" initSonicMode")

        /**
         * 在调用SonicEngine的createSession之前调用init方法，需要传递一个SonicRuntime的实现类
         */
        if (!g_2.g()) {
            g_2.a(SonicRuntimeImpl(AppContextHolder2.onKickOff()), c_2.b_2().a())
        }

        val sessionConfigBuilder = o_2.b_2()
        sessionConfigBuilder.a(true)
        session = g_2.f().a(currentUrl, sessionConfigBuilder.a())
        // A null session leaves sonicCallback null too, so a later registerJsInterface passes null
        // to SonicJSCallBack.
        if (null != session) {
            sonicCallback = WebViewSonicSession()
            session?.a(sonicCallback)
        } else {
            logger.error("create sonic session fail!")
        }
    }

    fun destroySonicSession() {
        session?.c()
        // Both fields are cleared, so a second destroy call does nothing, and initSonicSession can
        // build a fresh session afterwards.
        session = null
        sonicCallback?.destroyWebView()
        sonicCallback = null
    }

    fun registerJsInterface() {
        // Reads sonicCallback at call time, so calling this before initSonicSession, or after
        // destroySonicSession, registers a SonicJSCallBack given null.
        val sonicJSCallBack = SonicJSCallBack(sonicCallback)
        sonicJSCallBack.jsCallbackInterface = jsCallbackInterface
        webView?.addJavascriptInterface(sonicJSCallBack, "sonic")
    }

}

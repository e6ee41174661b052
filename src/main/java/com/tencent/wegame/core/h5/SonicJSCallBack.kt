/*
 * JsCallback subclass whose jsCallbackInterface setter stores the handler and also passes it to
 * setJsCallbackInterface, which keeps the two in step.
 */
package com.tencent.wegame.core.h5

import android.support.annotation.Keep

/**
 * The JS bridge registered as "sonic" on a page loaded through a sonic session: the same calls as
 * [JsCallback], forwarded to [jsCallbackInterface].
 */
@Keep
internal class SonicJSCallBack(val sessionClient: WebViewSonicSession?) : JsCallback() {

    var jsCallbackInterface: JsCallbackHandler? = null
        set(value) {
            field = value
            setJsCallbackInterface(value)
        }
}

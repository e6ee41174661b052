/*
 * Stateless singleton String ValueCallback from the WebView SDK that discards every value it
 * receives.
 */
package com.tencent.wegame.gamepage

import com.tencent.smtt.sdk.ValueCallback

internal object NoopValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String) {}
}

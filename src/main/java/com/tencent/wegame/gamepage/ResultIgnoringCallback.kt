/*
 * Stateless singleton String ValueCallback whose onReceiveValue has an empty body.
 */
package com.tencent.wegame.gamepage

import com.tencent.smtt.sdk.ValueCallback

/**
 * 忽略回调的结果
 */
internal object ResultIgnoringCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String) {}
}

/*
 * Runnable that passes message, together with the fragment's activity, to the OpenSDK instance to
 * handle.
 */
package com.tencent.wegame.gamepage

import com.tencent.wegame.framework.common.opensdk.OpenSDK

internal class ShowMessageRunnable(
        private val callback: GameShopFragment.JsCallback,
        private val message: String) : Runnable {

    override fun run() {
        OpenSDK.peekInstance().handle(callback.fragment.activity, message)
    }

}

/*
 * Runnable that finishes the activity holding the JsCallback's fragment, and does nothing if the
 * fragment has no activity.
 */
package com.tencent.wegame.gamepage

internal class FinishActivityRunnable(
        private val callback: GameShopFragment.JsCallback) : Runnable {

    override fun run() {
        callback.fragment.activity?.finish()
    }

}

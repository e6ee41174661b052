/*
 * Function object that also reruns the fragment's game config request.
 */
package com.tencent.wegame.moment

internal class RetryGameConfigSecond(private val callback: GameConfigCallback) : () -> Unit {
    override fun invoke() {
        callback.fragment.fetchGameConfig()
    }
}

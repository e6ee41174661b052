/*
 * Function object that reruns the fragment's game config request.
 */
package com.tencent.wegame.moment

internal class RetryGameConfigFirst(private val callback: GameConfigCallback) : () -> Unit {
    override fun invoke(): Unit {
        callback.fragment.fetchGameConfig()
    }
}

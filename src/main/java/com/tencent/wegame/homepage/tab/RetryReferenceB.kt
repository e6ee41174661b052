/*
 * Zero-argument callback whose invoke forwards to refreshAll on the held activity.
 */
package com.tencent.wegame.homepage.tab

internal class RetryReferenceB(private val receiver: GameTabArticleActivity) : Function0<Unit> {

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        receiver.refreshAll()
    }
}

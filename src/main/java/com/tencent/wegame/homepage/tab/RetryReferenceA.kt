/*
 * Callback object: invoking it calls refreshAll on the held GameTabArticleActivity.
 */
package com.tencent.wegame.homepage.tab

internal class RetryReferenceA(private val receiver: GameTabArticleActivity) : Function0<Unit> {

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        receiver.refreshAll()
    }
}

/*
 * Function0 wrapper that makes invoke and refresh both trigger the activity's refreshAll.
 */
package com.tencent.wegame.homepage.tab

internal class RetryReferenceC(private val receiver: GameTabArticleActivity) : Function0<Unit> {

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        receiver.refreshAll()
    }
}

/*
 * Callback that makes the held activity reload its article when invoked.
 */
package com.tencent.wegame.homepage

internal class RetryReferenceB(var activity: DetailArticlesActivity) : Function0<Unit> {
    override fun invoke() {
        activity.reloadArticle()
    }
}

/*
 * Runs LiveUrlChecker on the url when subscribed; UrlCheckCallback then emits the url or a
 * UrlCheckFailure through the same emitter.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import com.tencent.wegame.livestream.LiveUrlChecker

internal class UrlCheckEmitter(val outer: UrlCheckMapper, val urlResult: LiveUrlResult)
    : ObservableOnSubscribe<LiveUrlResult> {

    override fun subscribe(emitter: ObservableEmitter<LiveUrlResult>) {
        val url = urlResult.url
        // The triple outer walks from UrlCheckMapper through its transformer to reach the logger.
        outer.outer.outer.logger.info("checking url=$url")
        LiveUrlChecker.checkUrl(url, UrlCheckCallback(outer = this, emitter = emitter))
    }
}

/*
 * Gates each url result. Once the item's playStarted flag is set, the url is checked through
 * UrlCheckEmitter before it goes on. Before that, it passes straight through with Observable.just.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class UrlCheckMapper(val outer: LiveCardItem.UpstreamTransformer)
    : Function<LiveUrlResult, Observable<LiveUrlResult>> {

    override fun apply(urlResult: LiveUrlResult): Observable<LiveUrlResult> {
        return if (outer.outer.playStarted) {
            // check the url before passing it on
            Observable.create(UrlCheckEmitter(outer = this, urlResult = urlResult))
        } else {
            Observable.just(urlResult)
        }
    }
}

/*
 * Maps each retry error. A PlayerRetryException marks play as started and emits true, so retryWhen
 * resubscribes at once. Any other error is passed on and ends the retries.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RetryOnTimeoutMapper(val outer: RetryWhenFunction) : Function<Throwable, Observable<Boolean>> {
    override fun apply(t: Throwable): Observable<Boolean> {
        return if (t is PlayerRetryException) {
            outer.liveCardItem.logger.info("retry immediately on error=$t")
            // playStarted is the flag UrlCheckMapper reads to decide whether a url must be
            // checked.
            outer.liveCardItem.playStarted = true
            Observable.just(true)
        } else {
            Observable.error(t)
        }
    }
}

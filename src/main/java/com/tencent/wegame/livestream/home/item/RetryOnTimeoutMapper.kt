package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.functions.Function

class RetryOnTimeoutMapper(val outer: RetryWhenFunction) : Function<Throwable, Observable<Boolean>> {
    override fun apply(t: Throwable): Observable<Boolean> {
        // Only player retries are retried; they set playStarted first so the next url is checked
        // before play.
        return if (t is PlayerRetryException) {
            outer.outer.logger.log("retry immediately on error=$t")
            outer.outer.playStarted = true
            Observable.just(true)
        } else {
            // Any other error is passed on, which stops retrying.
            Observable.error(t)
        }
    }
}

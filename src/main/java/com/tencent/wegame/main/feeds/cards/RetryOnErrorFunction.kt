package com.tencent.wegame.main.feeds.cards

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Decides, for each error from the play stream, whether to resubscribe.
 */
class RetryOnErrorFunction(private val outer: RetryHandlerFunction) : Function<Throwable, Observable<Boolean>> {
    override fun apply(t: Throwable): Observable<Boolean> {
        LiveFeedsItem.log.error(t.toString())
        t.printStackTrace()
        val liveIcon = outer.liveFeedsItem.liveIcon
        liveIcon?.cancelAnimation()
        // Only the end of the stream triggers a retry; any other error is passed on
        if (t is LiveFeedsItem.PlayerRetryException) {
            LiveFeedsItem.log.info("retry immediately on error=" + t)
            // Marks the item attached again before the immediate resubscribe.
            outer.liveFeedsItem.attached = true
            return Observable.just(true)
        } else {
            // Any other error ends the retry chain and reaches the subscriber.
            return Observable.error(t)
        }
    }

}

/*
 * Flat-maps each incoming error through RetryOnErrorFunction, which emits true to retry or passes
 * the error on.
 */
package com.tencent.wegame.main.feeds.cards

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class RetryHandlerFunction(val liveFeedsItem: LiveFeedsItem) : Function<Observable<Throwable>, ObservableSource<*>> {
    override fun apply(t: Observable<Throwable>): Observable<Boolean> {
        return t.flatMap(RetryOnErrorFunction(this))
    }

}

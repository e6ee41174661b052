/*
 * Serves as an RxJava retryWhen handler, flat-mapping each upstream error through a
 * RetryOnTimeoutMapper given this instance.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import android.view.View

internal class RetryWhenFunction(
        val liveCardItem: LiveCardItem,
        view: View
) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(it: Observable<Throwable>): Observable<Boolean> {
        // Each mapper emission triggers resubscription.
        return it.flatMap(RetryOnTimeoutMapper(this))
    }

}

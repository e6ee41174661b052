/*
 * Serves as the card stream's retryWhen handler: each error goes through EmptyStateErrorHandler. A
 * retry happens only when that handler emits, and its errors end the stream.
 */
package com.tencent.wegame.livestream.home.item

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

class RetryStateMapper(val view: View, val pageHelper: PageHelper, val outer: LiveCardItem, view2: View)
    : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(it: Observable<Throwable>): Observable<Boolean> {
        return it.flatMap(EmptyStateErrorHandler(this))
    }
}

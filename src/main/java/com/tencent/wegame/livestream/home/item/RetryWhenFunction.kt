package com.tencent.wegame.livestream.home.item

import android.view.View

internal class RetryWhenFunction(
        val liveCardItem: LiveCardItem,
        view: View
) : h.a.r.e_2<h.a.c_2<Throwable>, h.a.f_2<*>> {

    override fun apply(it: h.a.c_2<Throwable>): h.a.c_2<Boolean> {
        // Each error is handed to RetryOnTimeoutMapper along with this instance, which gives the
        // mapper access to liveCardItem.
        return it.b(RetryOnTimeoutMapper(this))
    }

}

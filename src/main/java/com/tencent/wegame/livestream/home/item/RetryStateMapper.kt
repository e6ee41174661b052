package com.tencent.wegame.livestream.home.item

import android.view.View
import com.tencent.wegame.framework.common.page.PageHelper

class RetryStateMapper(val view: View, val pageHelper: PageHelper, val outer: LiveCardItem, view2: View)
    : h.a.r.e_2<h.a.c_2<Throwable>, h.a.f_2<*>> {

    /**
     * Maps each upstream error to a retry signal, or to an error that stops retries.
     */
    override fun apply(it: h.a.c_2<Throwable>): h.a.c_2<Boolean> {
        return it.b(EmptyStateErrorHandler(this))
    }
}

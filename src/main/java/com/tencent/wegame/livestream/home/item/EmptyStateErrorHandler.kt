package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.view.helper.showEmpty

class EmptyStateErrorHandler(val mapper: RetryStateMapper) : h.a.r.e_2<Throwable, h.a.f_2<out Boolean>> {

    override fun apply(t: Throwable): h.a.f_2<out Boolean> {
        // When this check passes, the error is shown with no retry button and re-emitted, so the
        // stream ends.
        return if (e.t.i.r.n_2.b(mapper.view.context)) {
            mapper.outer.logger.log("show empty with no retry-btn, error=$t, errorMsg=主播不在线")
            mapper.pageHelper.showEmpty(-2, "主播不在线")
            h.a.c_2.a(t)
        } else {
            // Otherwise the retry waits until the user taps the retry button.
            h.a.c_2.a(EmptyRetryEmitter(handler = this, error = t))
        }
    }
}

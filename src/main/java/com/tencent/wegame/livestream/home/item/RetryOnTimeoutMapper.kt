package com.tencent.wegame.livestream.home.item

class RetryOnTimeoutMapper(val outer: RetryWhenFunction) : h.a.r.e_2<Throwable, h.a.c_2<Boolean>> {
    override fun apply(t: Throwable): h.a.c_2<Boolean> {
        // Only player retries are retried; they set playStarted first so the next url is checked
        // before play.
        return if (t is PlayerRetryException) {
            outer.outer.logger.log("retry immediately on error=$t")
            outer.outer.playStarted = true
            h.a.c_2.d(true)
        } else {
            // Any other error is passed on, which stops retrying.
            h.a.c_2.a(t)
        }
    }
}

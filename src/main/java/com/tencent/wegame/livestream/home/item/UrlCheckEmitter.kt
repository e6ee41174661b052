package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.livestream.LiveUrlChecker

class UrlCheckEmitter(val outer: UrlCheckMapper, val urlResult: LiveUrlResult)
    : h.a.e_2<LiveUrlResult> {

    /**
     * Logs the url, then starts the asynchronous check; the result reaches the emitter through
     * UrlCheckCallback.
     */
    override fun a(emitter: h.a.d_2<LiveUrlResult>) {
        val url = urlResult.url
        outer.outer.outer.logger.log("checking url=$url")
        LiveUrlChecker.check(url, UrlCheckCallback(outer = this, emitter = emitter))
    }
}

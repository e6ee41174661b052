package com.tencent.wegame.livestream.home.item

/**
 * Gates each url result on a check, but only once play has started.
 */
class UrlCheckMapper(val outer: UpstreamTransformer)
    : h.a.r.e_2<LiveUrlResult, h.a.c_2<LiveUrlResult>> {

    override fun apply(urlResult: LiveUrlResult): h.a.c_2<LiveUrlResult> {
        // Before play starts the url is passed on at once, with no check.
        return if (outer.outer.isPlayStarted) {
            // check the url before passing it on
            h.a.c_2.a(UrlCheckEmitter(outer = this, urlResult = urlResult))
        } else {
            h.a.c_2.d(urlResult)
        }
    }
}

package com.tencent.wegame.livestream.home.item

import io.reactivex.ObservableEmitter

import com.tencent.wegame.dslist.DataLoader

/**
 * Reports the outcome of a url check to one emitter, and only while that emitter is still active.
 */
internal class UrlCheckCallback(private val outer: UrlCheckEmitter, private val emitter: ObservableEmitter<LiveUrlResult>)
    : DataLoader.LoadCallback<Boolean> {

    override fun onResult(code: Int, message: String?, passCheck: Boolean?) {
        // emit the url when it passed the check, else fail with UrlCheckFailure
        emitter.takeIf { !it.isDisposed }?.apply {
            // A null passCheck throws here, so the checker must always deliver a non-null result.
            if (passCheck!!) onNext(outer.urlResult) else onError(UrlCheckFailure(outer.urlResult))
        }
    }
}

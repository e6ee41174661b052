/*
 * Turns any stream error into an unknown-error result, logs it and reports it to the load callback
 * with no data.
 */
package com.tencent.wegame.livestream.protocol

import app.log2.Logger.TaggedLogger
import cache.http.CacheErrorCode
import com.tencent.wegame.dslist.DataLoader
import io.reactivex.functions.Consumer

class FinalErrorConsumer(private val logger: TaggedLogger,
                         private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // The throwable is not inspected; every failure maps to the same code and message.
        val ret = LiveBeanSourceResult(CacheErrorCode.UNKNOWN.code, CacheErrorCode.UNKNOWN.message, null)
        logger.error("[getCurPageBeans] [onFinalResult] result=$ret")
        callback.onResult(ret.errorCode, ret.errorMsg, ret.data)
    }
}

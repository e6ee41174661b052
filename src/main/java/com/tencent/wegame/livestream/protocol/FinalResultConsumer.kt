/*
 * Logs the final page result and forwards its error code, message and data to the load callback.
 */
package com.tencent.wegame.livestream.protocol

import app.log2.Logger.TaggedLogger
import com.tencent.wegame.dslist.DataLoader
import io.reactivex.functions.Consumer

class FinalResultConsumer(private val logger: TaggedLogger,
                          private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>)
    : Consumer<LiveBeanSourceResult> {
    override fun accept(result: LiveBeanSourceResult) {
        logger.debug("[getCurPageBeans] [onFinalResult] result=$result")
        // A non-zero code is passed on as a value, not raised as an error.
        callback.onResult(result.errorCode, result.errorMsg, result.data)
    }
}

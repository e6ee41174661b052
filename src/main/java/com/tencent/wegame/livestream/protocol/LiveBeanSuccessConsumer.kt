/*
 * Forwards a list result's error code, message and data to the load callback unchanged, without
 * logging.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.dslist.DataLoader
import io.reactivex.functions.Consumer

class LiveBeanSuccessConsumer(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>)
    : Consumer<LiveBeanSourceResult> {
    override fun accept(result: LiveBeanSourceResult) {
        callback.onResult(result.errorCode, result.errorMsg, result.data)
    }
}

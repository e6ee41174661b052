/*
 * Reports any stream error to the load callback as an unknown-error result with no data, without
 * logging it.
 */
package com.tencent.wegame.livestream.protocol

import cache.http.CacheErrorCode
import com.tencent.wegame.dslist.DataLoader
import io.reactivex.functions.Consumer

class LiveBeanErrorConsumer(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>)
    : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        callback.onResult(CacheErrorCode.UNKNOWN.code, CacheErrorCode.UNKNOWN.message, null)
    }
}

/*
 * Lists what a moment-list handle must support for the bridge: binding to a list adapter, loading
 * feeds, taking exposure parameters, and the pause, resume and release lifecycle.
 */
package com.tencent.wegame.moment.fmmoment.adapter

import app.adapter.data.ObjectAdapter
import app.adapter.core.ExtraSource
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.service.business.ExtraParams

interface MomentAdapterOps {

    fun bindAdapter(adapter: ObjectAdapter, params: Map<String, Any>)

    fun loadFeeds(ctx: ExtraSource, refresh: Boolean, loadMore: Boolean, extra: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>)

    fun setParams(params: Map<String, Any>)

    fun setParamsWithCallback(params: Map<String, Any>, extraParamsCallback: ExtraParams)

    fun pause()

    fun resume()

    fun release()
}

/*
 * Turns untyped MomentAdapterService calls into MomentAdapterOps calls by casting an opaque
 * handle. attachRecyclerView creates an OwnerAdapter handle, and the caller passes that handle
 * back into every later call. bindAdapter has to run before updateItem, because a successful load
 * reads the presenter that bindAdapter creates.
 */
package com.tencent.wegame.moment.fmmoment.adapter

import android.support.v7.widget.RecyclerView
import app.adapter.data.ObjectAdapter
import app.adapter.core.ExtraSource
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.service.business.ExtraParams
import com.tencent.wegame.service.business.MomentAdapterService

class MomentAdapterBridge : MomentAdapterService {
    /**
     * Returns the handle as Any, so callers must not depend on its type beyond passing it back
     * here.
     */
    override fun attachRecyclerView(recyclerView: RecyclerView): Any {
        return OwnerAdapter(recyclerView)
    }

    /**
     * onAttach, onDetach and both report methods use a hard cast, so a wrong handle throws
     * ClassCastException. The remaining calls use as? and do nothing on a wrong handle.
     */
    override fun onAttach(adapter: Any) {
        (adapter as MomentAdapterOps).resume()
    }

    override fun onDetach(adapter: Any) {
        (adapter as MomentAdapterOps).pause()
    }

    override fun bindAdapter(
        momentAdapter: Any,
        adapter: RecyclerView.Adapter<*>,
        params: Map<String, Any>
    ) {
        (momentAdapter as? MomentAdapterOps)?.bindAdapter(adapter as ObjectAdapter, params)
    }

    override fun detachRecyclerView(momentAdapter: Any?) {
        (momentAdapter as? MomentAdapterOps)?.release()
    }

    override fun updateItem(momentAdapter: Any, ctx: Any, refresh: Boolean, loadMore: Boolean, extra: Any?, callback: Any) {
        (momentAdapter as? MomentAdapterOps)?.loadFeeds(
            ctx as ExtraSource, refresh, loadMore, extra, callback as DataLoader.LoadCallback<DataLoader.LoadResult>
        )
    }

    override fun reportExposure(adapter: Any, params: Map<String, Any>) {
        (adapter as MomentAdapterOps).setParams(params)
    }

    override fun reportExposureWithExtra(
        adapter: Any,
        params: Map<String, Any>,
        callback: ExtraParams
    ) {
        (adapter as MomentAdapterOps).setParamsWithCallback(params, callback)
    }
}

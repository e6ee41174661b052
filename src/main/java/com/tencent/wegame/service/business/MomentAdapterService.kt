/*
 * Declares an adapter service built around an opaque state object. attachRecyclerView returns this
 * object as Any, and the bind, update, attach, detach and detach-view calls take it back.
 */
package com.tencent.wegame.service.business

import android.support.v7.widget.RecyclerView

interface MomentAdapterService {

    fun attachRecyclerView(in_rv: RecyclerView): Any

    /**
     * Unlike the other state parameters here, this one is nullable.
     */
    fun detachRecyclerView(state: Any?)

    fun bindAdapter(state: Any, adapter: RecyclerView.Adapter<*>, map: Map<String, Any>)

    fun updateItem(state: Any, data: Any, need_refresh_layout: Boolean, need_refresh_data: Boolean, params: Any?, callback: Any)

    fun reportExposure(pageInfo: Any, map: Map<String, Any>)

    fun reportExposureWithExtra(pageInfo: Any, map: Map<String, Any>, extra:ExtraParams)

    fun onAttach(state: Any)

    fun onDetach(state: Any)
}

/*
 * Callbacks for a paged feed view: showing errors, supplying its adapter item, destruction and
 * refresh.
 */
package com.tencent.wegame.feeds

import app.adapter.core.AdapterItem

/**
 * 申请分页界面view
 *
 */
interface FeedsPageView{

    fun showError(errorCode: Int, errorMessage: String)

    fun getAdapterHolder(): AdapterItem

    /**
     * fragment生命周期onDestroy
     */
    fun onDestroy()

    /**
     * 通知刷新
     */
    fun refresh()
}

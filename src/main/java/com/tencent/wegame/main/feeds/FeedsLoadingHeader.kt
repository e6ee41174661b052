/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates a loading view and a status text and
 * updates them as the refresh state changes. On each state change it sets its own visibility,
 * shows the loading view while pulling, and sets the text for pulling, release and refreshing. It
 * hides the loading view when the pull is cancelled or the refresh finishes. Start, state-change
 * and finish callbacks are also forwarded to replaceFeedsLoadingHeader when one is set.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.tencent.wegame.core.view.WGLoadingView
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

/**
 * The three-argument constructor is protected, so outside callers use the one- or two-argument
 * forms, which pass null attrs and style 0.
 */
class FeedsLoadingHeader protected constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
        InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {
    private var loadingView: WGLoadingView? = null
    private var statusText: TextView? = null
    private var hidden = false
    /**
     * A second header that mirrors this one: once it is set, each start, state-change and finish
     * callback received here is passed on to it.
     */
    var replaceFeedsLoadingHeader: FeedsLoadingHeader? = null
    init {
        initView(context)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initView(context: Context){
        View.inflate(context, LayoutIds.feeds_loading_header_layout, this)
        loadingView = findViewById(FeedViewIds.wg_loading_view)
        statusText = findViewById(FeedViewIds.text)
        // The loading view starts invisible at zero progress and only appears once a pull begins.
        loadingView?.setVisibility(View.INVISIBLE)
        loadingView?.setProgress(0f)
        replaceFeedsLoadingHeader?.initView(context)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        super.onStartAnimator(refreshLayout, height, extendHeight)
        replaceFeedsLoadingHeader?.onStartAnimator(refreshLayout, height, extendHeight)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if(hidden){
            setVisibility(View.INVISIBLE)
        }else {
            setVisibility(View.VISIBLE)
        }
        when(newState){
            RefreshState.PullDownToRefresh -> {
                loadingView?.setVisibility(View.VISIBLE)
                statusText?.setText(ResourceUtils.getString(FeedsResources.feeds_loading_header))
            }
            RefreshState.ReleaseToRefresh -> {
                statusText?.setText(ResourceUtils.getString(FeedsResources.feeds_loading_header_1))
            }
            RefreshState.Refreshing -> {
                statusText?.setText(ResourceUtils.getString(FeedsResources.feeds_loading_header_2))
            }
            RefreshState.PullDownCanceled -> {
                loadingView?.setVisibility(View.INVISIBLE)
            }
            else -> null
        }
        replaceFeedsLoadingHeader?.onStateChanged(refreshLayout, oldState, newState)
    }

    /**
     * The forwarded header is told first, then the loading view is hidden, and the value from
     * InternalAbstract is returned unchanged to the refresh layout.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        replaceFeedsLoadingHeader?.onFinish(refreshLayout, success)
        loadingView?.setVisibility(View.INVISIBLE)
        return super.onFinish(refreshLayout, success)
    }

}

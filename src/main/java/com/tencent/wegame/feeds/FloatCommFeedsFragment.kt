/*
 * Extends the common feeds fragment with a floating header whose height follows the list. A
 * placeholder FloatHeaderViewItem, sized to the floating header's current height, is added before
 * the superclass headers. Scroll, scroll-state and pull-to-refresh offsets are then fed into
 * floatHeaderViewHolder, and height changes reported by that holder resize the placeholder.
 * floatHeaderHost must be set before addHeader runs, or no placeholder is created.
 */
package com.tencent.wegame.feeds

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.tencent.wegame.feeds.floatheader.FloatHeaderProvider
import com.tencent.wegame.feeds.floatheader.FloatHeaderViewHolder
import com.tencent.wegame.feeds.label.RefreshRecyclerView

/**
 * 顶部可伸缩的fragment
 */
abstract class FloatCommFeedsFragment : CommFeedsFragment() {
    var topHeaderViewItem: FloatHeaderViewItem? = null
    /**
     * Assigning a host fetches its header holder and registers a listener that copies the holder's
     * height into the placeholder's layout params and requests layout. A null host, or a host that
     * supplies no holder, throws at the !! calls.
     */
    var floatHeaderHost: FloatHeaderProvider? = null
        set(value) {
            field = value
            onHeaderHeightChangedListener = object : FloatHeaderViewHolder.FloatHeaderListener {
                override fun onHeightChanged() {
                    listViewHeaderHolderView?.let {
                        val layoutParams = it.layoutParams
                        layoutParams?.run {
                            height = floatHeaderViewHolder!!.getFloatHeaderHeight()
                        }

                        it.requestLayout()
                    }
                }
            }
            floatHeaderViewHolder = field?.getFloatHeaderViewHolder()
            floatHeaderViewHolder!!.addListener(onHeaderHeightChangedListener!!)
        }
    var listViewHeaderHolderView :View? = null
        get() {
            // Reads bypass the backing field and come from the placeholder item, so the value
            // stays null until that item has been bound.
            return topHeaderViewItem?.headerView
        }
    private var onHeaderHeightChangedListener: FloatHeaderViewHolder.FloatHeaderListener? = null
    var floatHeaderViewHolder: FloatHeaderViewHolder? = null

    override fun addHeader() {
        // With no holder, no placeholder is added, and the scroll listeners below find no header
        // view to track.
        if (floatHeaderViewHolder != null) {
            val headerViewItem = FloatHeaderViewItem(context!!, floatHeaderViewHolder!!.getFloatHeaderHeight())
            topHeaderViewItem = headerViewItem
            adapter?.addHeader(headerViewItem)
        }
        super.addHeader()
    }

    override fun initListView() {
        super.initListView()
        refreshableRecyclerView?.setRefreshMovingListener(object : RefreshRecyclerView.RefreshMovingListener{
            override fun onRefreshMoved(offsetTop: Int, offsetY: Int) {
                Log.d("FloatCommFeedsFragment", "onHeaderMoving offset?.top=$offsetTop")
                val listViewHeaderView = listViewHeaderHolderView
                // This runs only while the placeholder's top is at or below the list top; an
                // unbound placeholder counts as top 0. For example, an offsetTop of -120 sets the
                // floating header to 120.
                if ((listViewHeaderView?.top ?: 0) >= 0) {
                    floatHeaderViewHolder?.setFloatHeaderHeight(-offsetTop)
                }
            }
        })

        refreshableRecyclerView?.recyclerView?.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (alreadyDestroyed())
                    return
                val listViewHeaderView = listViewHeaderHolderView
                Log.d("FloatCommFeedsFragment", "onScrolled listViewHeaderHolderView?.top=${listViewHeaderHolderView?.top}")
                listViewHeaderView?.let {
                    listViewHeaderView.parent?.apply {
                        // When the placeholder is attached and partly scrolled off the top, the
                        // hidden part sets the height, so top -40 gives 40. Once the placeholder
                        // is attached, the method returns whether or not the height changed.
                        if ((listViewHeaderView?.top ?: 0) < 0) {
                            floatHeaderViewHolder?.setFloatHeaderHeight(-(listViewHeaderView?.top ?: 0))
                        }
                        return
                    }
                }
                // With no bound or attached placeholder, the current height is applied again
                // unchanged.
                floatHeaderViewHolder?.setFloatHeaderHeight(floatHeaderViewHolder?.getFloatHeaderHeight() ?: 0)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (alreadyDestroyed())
                    return
                val listViewHeaderView = listViewHeaderHolderView
                Log.d("FloatCommFeedsFragment", "onScrollStateChanged listViewHeaderHolderView?.top=${listViewHeaderHolderView?.top}")
                // Same rule as onScrolled, applied when the scroll state changes.
                listViewHeaderView?.let {
                    listViewHeaderView.parent?.apply {
                        if ((listViewHeaderView?.top ?: 0) < 0) {
                            floatHeaderViewHolder?.setFloatHeaderHeight(-(listViewHeaderView?.top ?: 0))
                        }
                        return
                    }
                }
                floatHeaderViewHolder?.setFloatHeaderHeight(floatHeaderViewHolder?.getFloatHeaderHeight() ?: 0)

            }
        })
    }
}

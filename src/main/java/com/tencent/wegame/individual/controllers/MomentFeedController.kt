/*
 * Wraps a moment feed adapter obtained from MomentServiceProtocol as a RecyclerAdapterNode and
 * forwards lifecycle and display calls to the service. buildAdapter must run first, because
 * mAdapter and momentAdapterService are lateinit and every other method reads them. The owner id
 * is sent with exposure reports, and FeedLoader, registered as a listener, sends its own report
 * when it activates.
 */
package com.tencent.wegame.individual.controllers

import android.support.v7.widget.RecyclerView

import app.device2.StringUtils.parseLong
import com.tencent.wegame.scrollview.NestedScrollViewExt
import com.tencent.wegame.service.business.ExtraParams
import com.tencent.wegame.service.business.MomentAdapterService
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.wegame.service.business.Action as RefreshAutoPlayInterface

import adapter.merge.RecyclerAdapterNode

import e.t.i.s.state.NegatedToggleTrigger
import app.adapter.data.ObjectAdapter
import app.service2.ServiceLocator

/**
 * moment动态controller
 */
class MomentFeedController(private val recyclerView: RecyclerView, scrollView: NestedScrollViewExt?) : RecyclerAdapterNode() {
    private val feedLoader: FeedLoader
    private lateinit var mAdapter: RecyclerView.Adapter<*>
    private lateinit var momentAdapterService:MomentAdapterService
    private var ownerId: String? = null

    init {
        feedLoader = FeedLoader()
    }

    /**
     * Registers feedLoader, gets the service, and attaches the recycler view to obtain the adapter
     * that is stored and returned.
     */
    override fun buildAdapter(): RecyclerView.Adapter<*> {
        addListener(feedLoader)
        momentAdapterService= ServiceLocator.get(MomentServiceProtocol::class.java).getMomentAdapterService()
        mAdapter=momentAdapterService.attachRecyclerView(recyclerView) as RecyclerView.Adapter<*>
        return mAdapter
    }

    fun performCreate() {
        momentAdapterService.reportExposure(mAdapter,
                LinkedHashMap<String,Any>().apply {
                    // A null ownerId is sent as 0L; otherwise the string is passed to parseLong.
                    put("ownerId", ownerId?.let { parseLong(it) } ?: 0L)
                })
    }

    /**
     * Returns true only when the adapter has no items.
     */
    fun performDestroy(): Boolean {
        return mAdapter.itemCount == 0
    }

    fun performPause() {
        momentAdapterService.detachRecyclerView(mAdapter)
    }

    fun performResume() {
        momentAdapterService.onAttach(mAdapter)
    }

    fun performStart() {
        momentAdapterService.onDetach(mAdapter)
    }

    fun performStop() {
        (mAdapter as? RefreshAutoPlayInterface)?.execute()
    }

    fun setOwnerId(ownerId: String?) {
        this.ownerId = ownerId
    }

    /**
     * Writes the same field as setOwnerId, so the last of the two calls decides the reported
     * owner.
     */
    fun setOwnerKey(ownerKey: String?) {
        ownerId = ownerKey
    }

    /**
     * The dispatch happens only when the adapter is an ObjectAdapter; otherwise the call does
     * nothing.
     */
    fun setDividerHidden(hidden: Boolean) {
        (mAdapter as? ObjectAdapter)?.bus?.dispatch(null, "HIDE_DIVIDER", hidden)
    }

    fun setAutoPlayPaused(paused: Boolean) {
    }

    // reloads the feed through the moment adapter service when triggered
    private inner class FeedLoader : NegatedToggleTrigger() {

        /**
         * Sends an exposure report with an empty map and an empty ExtraParams, without the owner
         * id.
         */
        override fun onActivate() {
            momentAdapterService.reportExposureWithExtra(mAdapter, LinkedHashMap(), object : ExtraParams {})
        }
    }
}

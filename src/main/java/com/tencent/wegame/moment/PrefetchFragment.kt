/*
 * Shows a demo list of the integers 0 to 49 in a vertical RecyclerView backed by PrefetchAdapter.
 * The view is inflated in onCreateView. The adapter is created, attached and filled in
 * onViewCreated, after the layout exists.
 */
package com.tencent.wegame.moment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log2.Logger
import com.tencent.wegame.core.appbase.BaseFragment
import kotlinx.android.synthetic.main.fragment_prefetch.*

class PrefetchFragment : BaseFragment() {
    companion object {
        private const val DEMO_NAME = "prefetch_demo"
        private val LOG = Logger.TaggedLogger(DEMO_NAME)
    }

    // This is assigned in onViewCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdapter: PrefetchAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(MomentLayoutIds.fragment_prefetch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = PrefetchAdapter()
        val data = arrayListOf<Int>()
        // The range 0 until 50 excludes 50, so the list holds 50 items, from 0 to 49.
        for (i in 0 until 50) {
            data.add(i)
        }
        // recycler_view resolves against the fragment's inflated view through the synthetic
        // import, so it is only usable after onCreateView has returned.
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(context)
        // The data is set after the adapter is attached, so the explicit notifyDataSetChanged is
        // what makes the rows appear.
        mAdapter.setData(data)
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

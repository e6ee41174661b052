/*
 * Shows one button that, when tapped, passes the string stored under "intent" in the fragment
 * arguments, along with the hosting activity, to the OpenSDK instance.
 */
package com.tencent.wegame.livestream.home

import android.view.View
import android.widget.TextView
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds

class TestPlaceholderFragment: DSSmartLoadFragment() {

    /**
     * Read once, on first access. A missing arguments bundle or key falls back to an empty string.
     */
    private val intent: String by lazy {
        arguments?.getString("intent", null)?:""
    }

    override fun getLayoutResId(): Int = LayoutIds.fragment_test_placeholder

    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)

        // With a null view, no listener is set.
        val startBtn = view?.findViewById<TextView>(LivestreamViewIds.start_btn_view)
        startBtn?.setOnClickListener {
            OpenSDK.peekInstance().handle(
                this@TestPlaceholderFragment.activity!!,
                this.intent
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

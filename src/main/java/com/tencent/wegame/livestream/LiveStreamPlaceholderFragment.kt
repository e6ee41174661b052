/*
 * A list-loading fragment that shows the placeholder layout and, once the layout is inflated, puts
 * the live main fragment text into its tips view. Both the root view and the tips view are
 * null-checked, so a layout without that view is left unchanged.
 */
package com.tencent.wegame.livestream

import android.view.View
import android.widget.TextView

import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

class LiveStreamPlaceholderFragment : DSSmartLoadFragment() {
    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        rootView?.let {
            it.findViewById<TextView>(LivestreamViewIds.tips_view)?.let {
                it.setText(ResourceUtils.getString(LiveStreamStringIds.live_main_fragment))
            }
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.fragment_live_stream_placeholder
    }
}

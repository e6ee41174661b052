/*
 * Shows a loading placeholder: once its layout is inflated, it paints the empty container with
 * color C3 and lets a PageHelper built on that container show its loading state.
 */
package com.tencent.wegame.livestream.tabmanagement

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.backgroundColor
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.livestream.R

class LiveStreamTabManagementPendingFragment : DSSmartLoadFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_stream_tab_management_pending
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        if (rootView != null) {
            rootView.findViewById<ViewGroup>(R.id.empty_container_view).let {
                // Resources.getColor(int) resolves the color without applying a theme.
                it.backgroundColor =
                    it.context.resources.getColor(R.color.C3)
                val pageHelper = PageHelper(it)
                pageHelper.showLoading()
            }
        }
    }
}

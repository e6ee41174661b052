/*
 * Shows a fixed empty page. After the layout is inflated, the page-helper container gets the C4
 * background, and a PageHelper built on that container shows the no-data message.
 */
package com.tencent.wegame.gametopic.home

import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gametopic.R
import org.jetbrains.anko.backgroundColorResource

class GameTopicNullTabFragment : DSSmartLoadFragment() {

    private lateinit var pageHelperRootView: ViewGroup


    private lateinit var pageHelper: PageHelper

    override fun getLayoutResId(): Int =
        R.layout.fragment_gametopic_null

    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        rootView?.run {
            pageHelperRootView = findViewById<ViewGroup>(R.id.page_helper_root_view).apply {
                backgroundColorResource = R.color.C4
            }
        }

        // This needs rootView to be non-null, because pageHelperRootView is only set inside the
        // run block above.
        pageHelper = PageHelper(pageHelperRootView)

        // No retry action is passed, so the empty page offers only the no-data text.
        pageHelper.showEmpty(0, ResourceUtils.getString(R.string.no_data_info))

    }

}

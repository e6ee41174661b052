/*
 * Handles a tap on a gift category: logs a trace event, then opens the category's jump scheme in
 * the in-app router or in a web view.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.pointmall.R
import com.tencent.wegame.pointmall.protocol.ItemClassify
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator

/**
 * The adapter is held only to reach its fragment's context at click time.
 */
internal class ClassifyClickListener(private val adapter: GiftClassifyAdapter, private val classify: ItemClassify) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The context is cast to Activity here and below, so the fragment must be attached to an
        // Activity when clicked.
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(adapter.fragment.context as Activity, "06004008")
        // In-app schemes go to the app's page router, anything else opens in the web view
        if (classify.jump_scheme_all.startsWith(ResourceUtils.getString(R.string.app_page_scheme_old) + "://")
                || classify.jump_scheme_all.startsWith(ResourceUtils.getString(R.string.app_page_scheme) + "://")) {
            // Links using either the old or the current scheme name, each followed by "://", reach
            // the router.
            OpenSDK.getInstance().handle(adapter.fragment.context as Activity, classify.jump_scheme_all)
        } else {
            WebViewActivity.launch(adapter.fragment.context, classify.jump_scheme_all, true)
        }
    }
}

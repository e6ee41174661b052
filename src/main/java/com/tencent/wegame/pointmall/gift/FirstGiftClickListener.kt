/*
 * Handles a tap on the first gift of a classify entry. It reports a trace event, then opens
 * gift_list[0].jump_scheme: in-app page schemes go through OpenSDK, and anything else opens in
 * WebViewActivity.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.protocol.ItemClassify
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator

/**
 * 礼物第一项点击响应
 */
class FirstGiftClickListener(private val adapter: GiftClassifyAdapter, private val classify: ItemClassify) : View.OnClickListener {

    override fun onClick(v: View?) {
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        // The fragment's context is cast to Activity, so the fragment must be attached to an
        // Activity when the click arrives, or the cast throws.
        val host = adapter.fragment.context as Activity
        service.traceEvent(host,"06004007")
        if (classify.gift_info!!.gift_list!![0].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme_old)+"://")||
                classify.gift_info!!.gift_list!![0].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme)+"://")) {
            OpenSDK.peekInstance().handle(host,classify.gift_info!!.gift_list!![0].jump_scheme)
        } else{
            WebViewActivity.launch(host, classify.gift_info!!.gift_list!![0].jump_scheme,true)
        }
    }
}

/*
 * Reacts to a tap on the second gift in an ItemClassify. It logs the same trace event id as the
 * first-gift handler, then routes gift_list[1].jump_scheme to OpenSDK or to WebViewActivity.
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
 * 礼物第二项点击响应
 */
class SecondGiftClickListener(private val adapter: GiftClassifyAdapter, private val classify: ItemClassify) : View.OnClickListener {

    override fun onClick(v: View?) {
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        val host = adapter.fragment.context as Activity
        service.traceEvent(host,"06004007")
        // The !! operators and index 1 require gift_info and gift_list to be non-null, with at
        // least two entries; otherwise the click throws.
        if (classify.gift_info!!.gift_list!![1].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme_old)+"://")||
                classify.gift_info!!.gift_list!![1].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme)+"://")) {
            OpenSDK.peekInstance().handle(host,classify.gift_info!!.gift_list!![1].jump_scheme)
        } else{
            // Any scheme without either page-scheme prefix is handed to the web view unchanged.
            WebViewActivity.launch(host, classify.gift_info!!.gift_list!![1].jump_scheme,true)
        }
    }
}

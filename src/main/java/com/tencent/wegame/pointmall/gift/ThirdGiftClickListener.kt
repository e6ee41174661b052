/*
 * Click handler for the third gift of a classify. On each tap it fetches the report service and
 * traces an event, then chooses OpenSDK or WebViewActivity by the prefix of
 * gift_list[2].jump_scheme.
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
 * 礼物第三项点击响应
 */
class ThirdGiftClickListener(private val adapter: GiftClassifyAdapter, private val classify: ItemClassify) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The report service is looked up again on every click instead of being kept in a field.
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        val host = adapter.fragment.context as Activity
        service.traceEvent(host,"06004007")
        // Index 2 needs gift_list to hold at least three items. Both scheme resources are read at
        // click time, so a link starting with either "<page-scheme>://" is routed to OpenSDK.
        if (classify.gift_info!!.gift_list!![2].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme_old)+"://")||
                classify.gift_info!!.gift_list!![2].jump_scheme.startsWith(ResourceUtils.getString(AppResourceIds.app_page_scheme)+"://")) {
            OpenSDK.peekInstance().handle(host,classify.gift_info!!.gift_list!![2].jump_scheme)
        } else{
            WebViewActivity.launch(host, classify.gift_info!!.gift_list!![2].jump_scheme,true)
        }
    }
}

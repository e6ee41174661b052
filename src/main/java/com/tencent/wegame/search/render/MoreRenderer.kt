/*
 * Renders a "more" row whose entire view is a TextView showing moreBean.more. A click posts a
 * tab-switch event carrying the route's tab on the default EventBus, then reports the click with
 * that tab as a parameter.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.EventBusTabSwithEvent
import com.tencent.wegame.search.navigation.MoreRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties
import org.greenrobot.eventbus.EventBus

class MoreRenderer(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {
    /**
     * Construction fails with a cast error if the bean is not a MoreRoute.
     */
    private val moreBean: MoreRoute = bean as MoreRoute

    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_more
    }

    override fun onClick2() {
        EventBus.getDefault().post(EventBusTabSwithEvent(moreBean.tab))

        val reportService = ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
        val reportArgs = Properties()
        reportArgs["tab"] = moreBean.tab
        reportService.traceEvent(context, "07006010", reportArgs)
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The layout root itself must be a TextView, since no child lookup is done.
        val more = viewHolder.itemView as TextView
        more.text = moreBean.more
    }

}

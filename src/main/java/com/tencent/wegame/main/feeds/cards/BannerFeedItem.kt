/*
 * Shows a game's top banner carousel from a NewsConfigResponse and reports banner exposures. On
 * bind it reads the game id from the item's extras and hands the banners, the report service and
 * that id to a BannerPagerAdapter. It then reports the first banner at once, since that banner is
 * visible without any paging.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.moment.fminfo.proto.NewsConfigResponse
import com.tencent.wegame.moment.fminfo.widget.banner.Banner
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

@ViewItemType(viewDataEntityClazz = NewsConfigResponse::class, viewDataEntityParamName = "", viewDataEntityParamValue = "")
class BannerFeedItem(context: Context, dataEntity: NewsConfigResponse) :
    BaseItemView<NewsConfigResponse>(context, dataEntity) {

    override fun getLayoutId(): Int {
        return LayoutIds.game_top_banner_view_layout
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        // The "game_id" extra must be set as a Long before binding; a missing or differently typed
        // value makes this cast throw.
        val gameId = getExtra("game_id") as Long

        val bannerView = holder.itemView.findViewById<Banner>(FeedViewIds.recommented_viewpage)

        // With a null or empty banner list nothing is set up or reported, and the view's
        // visibility is left as it was.
        if(data.banners != null && data.banners!!.isNotEmpty()){
            bannerView.visibility = View.VISIBLE

            val reportService: ReportServiceProtocol? = ServiceLocator.get(ReportServiceProtocol::class.java)
            bannerView.setAdapter(BannerPagerAdapter(data.banners!!, reportService, gameId))

            // The first banner is shown right away, so report it here
            reportBannerExposure(0, data.banners!![0].scheme, gameId)
        }

    }

    /**
     * Reports nothing when the scheme is null or empty or no report service is registered. The
     * position is sent 1-based, so index 0 is reported as "1".
     */
    private fun reportBannerExposure(position: Int, scheme: String?, gameId: Long) {
        if (context != null && !TextUtils.isEmpty(scheme)) {
            val reportService: ReportServiceProtocol? = ServiceLocator.get(ReportServiceProtocol::class.java)
            if(reportService != null) {
                val properties = Properties()
                properties.setProperty("gameId", gameId.toString())
                properties.setProperty("position", (position + 1).toString())
                properties.setProperty("scheme", scheme)
                reportService.traceEvent(context!!, "02005001", properties)
            }
        }
    }
}

/*
 * Binds a live match card from MatchInfo: it starts the play animation and shows the viewer count,
 * title, score, logos and short names of two teams, then wires two tap targets. An exposure trace
 * is sent on every bind, so a row bound again while scrolling reports again. A tap on the info
 * area passes match_scheme straight to OpenSDK. The live button appears only when scheme_all is
 * non-empty, and it routes app-scheme links to OpenSDK and other links to WebViewActivity.
 * team_list must hold at least two teams: index 0 is the left team and index 1 is the right.
 */
package com.tencent.wegame.moment.community.item

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.protocol.MatchInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

/**
 * gameId is used only as a property on the trace events.
 */
class MatchItem(context: Context, bean: MatchInfo, val gameId: Int) :
        DataItem<MatchInfo>(context, bean) {

    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_game_match
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.itemView.apply {

            // Exposure is traced inside bindView itself, with event id 02007001 and type 1, before
            // any view is filled.
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                    this@MatchItem.context as Activity,
                    "02007001",
                    Properties().apply {
                        put("gameId", gameId)
                        put("type", 1)  //比赛卡片曝光
                    })

            // The Lottie view is forced visible and restarted on every bind.
            findViewById<LottieAnimationView>(MomentViewIds.lottie_play).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(MomentViewIds.lottie_play).playAnimation()
            findViewById<TextView>(MomentViewIds.match_num).text = "${data.viewer_num}"
            findViewById<TextView>(MomentViewIds.match_title).text = data.match_title
            // The score reads left : right, so scores 2 and 1 give "2 : 1"; the !! throws if
            // team_list is null, and indexing fails with fewer than two teams.
            findViewById<TextView>(MomentViewIds.match_score).text = "${data.team_list!![0].score} : ${data.team_list!![1].score}"
            findViewById<RelativeLayout>(MomentViewIds.match_info_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                            this@MatchItem.context as Activity,
                            "02007002",
                            Properties().apply {
                                put("gameId", gameId)
                                put("type", 1)  //比赛比分点击
                            })

                    // This tap hands match_scheme to OpenSDK without the scheme-prefix check that
                    // the live button uses.
                    OpenSDK.getInstance().handle(this@MatchItem.context, data.match_scheme)
                }
            })

            // Both logos use the default image as placeholder and on error, so a failed load still
            // shows a picture.
            RequestManager.with(this@MatchItem.context as Activity).load(data.team_list!![0].logo)
                    .placeholder(MomentDrawableIds.default_image)
                    .error(MomentDrawableIds.default_image)
                    .into(findViewById<android.widget.ImageView>(MomentViewIds.left_logo))
            findViewById<TextView>(MomentViewIds.left_team).text = data.team_list!![0].short_name

            RequestManager.with(this@MatchItem.context as Activity).load(data.team_list!![1].logo)
                    .placeholder(MomentDrawableIds.default_image)
                    .error(MomentDrawableIds.default_image)
                    .into(findViewById<android.widget.ImageView>(MomentViewIds.right_logo))
            findViewById<TextView>(MomentViewIds.right_team).text = data.team_list!![1].short_name
            // An empty scheme_all hides the live button, so a recycled row does not keep a visible
            // button from an earlier match.
            if (data != null && data.scheme_all != "") {
                findViewById<TextView>(MomentViewIds.liveplay).visibility = View.VISIBLE
                findViewById<TextView>(MomentViewIds.liveplay).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                                this@MatchItem.context as Activity,
                                "02007003",
                                Properties().apply {
                                    put("gameId", gameId)
                                    put("type", 1)  //比赛直播点击
                                })

                        // Links with either app page scheme plus "://" go to OpenSDK; other links
                        // open in WebViewActivity with the flag false, where BigEventItem passes
                        // true.
                        if (data.scheme_all.startsWith("${ResourceUtils.getString(MomentStrings.app_page_scheme_old)}://") || data.scheme_all.startsWith("${ResourceUtils.getString(MomentStrings.app_page_scheme)}://")) {
                            OpenSDK.getInstance().handle(this@MatchItem.context as Activity, data.scheme_all)
                        } else {
                            WebViewActivity.launch(this@MatchItem.context, data.scheme_all, false)
                        }
                    }
                })
            } else {
                findViewById<TextView>(MomentViewIds.liveplay).visibility = View.GONE
            }
        }
    }
}

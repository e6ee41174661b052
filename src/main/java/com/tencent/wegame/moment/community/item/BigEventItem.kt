/*
 * Binds one community event card from a BigEventBean into its list row: it loads the picture, sets
 * the title and corner label, then splits on data.type. Type 2 cards show a publish time and a
 * comment counter. Every other type hides the counter and shows a formatted start-to-end range. In
 * both branches a tap on the card layout sends a trace event, then routes data.link to the in-app
 * scheme handler or to a web page.
 */
package com.tencent.wegame.moment.community.item

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.protocol.BigEventBean
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.text.SimpleDateFormat
import java.util.Properties

/**
 * gameId is never displayed; it is only attached as a property on the click trace events.
 */
class BigEventItem(context: Context, bean: BigEventBean, val gameId: Int) :
    DataItem<BigEventBean>(context, bean) {
    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_big_event
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.itemView.apply {
            // The picture loads without a fade into the top image; the item's context must be an
            // Activity, since it is cast here and again when tracing.
            RequestManager.with(this@BigEventItem.context as Activity).load(data.pic).dontAnimate()
                .into(findViewById<android.widget.ImageView>(MomentViewIds.top_image))
            findViewById<TextView>(MomentViewIds.big_event_title).text = data.title
            // A null or empty type_name falls back to a string resource, so the corner label is
            // rewritten on every bind and never keeps a recycled row's text.
            if (null != data.type_name && "" != data.type_name) {
                findViewById<TextView>(MomentViewIds.top_left_corner).text = data.type_name
            } else {
                findViewById<TextView>(MomentViewIds.top_left_corner).text =
                    ResourceUtils.getString(MomentStrings.game_community_activity_2)
            }
            // Type 2 cards trace their click with type 0, while every other type traces type 1.
            if (2 == data.type) {
                findViewById<RelativeLayout>(MomentViewIds.big_event_layout).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {

                        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                            this@BigEventItem.context as Activity,
                            "02007002",
                            Properties().apply {
                                put("gameId", gameId)
                                put("type", 0)
                            })

                        // A link starting with either the old or the current app page scheme plus
                        // "://" goes to OpenSDK; any other link opens in WebViewActivity with the
                        // flag true.
                        if (data.link.startsWith("${ResourceUtils.getString(MomentStrings.app_page_scheme_old)}://") || data.link.startsWith(
                                "${ResourceUtils.getString(MomentStrings.app_page_scheme)}://"
                            )
                        ) {
                            OpenSDK.getInstance().handle(this@BigEventItem.context, data.link)
                        } else {
                            WebViewActivity.launch(this@BigEventItem.context, data.link, true)
                        }

                    }
                })
                // The time text is set only when publish_time is non-empty; otherwise the view
                // keeps whatever text it already had.
                if (null != data.publish_time && "" != data.publish_time) {
                    findViewById<TextView>(MomentViewIds.big_event_time).text = data.publish_time
                }
                // A count of zero or less hides both the comment icon and the number, so "0" is
                // never shown.
                if (data.comment_num > 0) {
                    findViewById<TextView>(MomentViewIds.big_event_num).text =
                        "${data.comment_num}"
                    findViewById<ImageView>(MomentViewIds.big_event_img).visibility = View.VISIBLE
                    findViewById<TextView>(MomentViewIds.big_event_num).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(MomentViewIds.big_event_img).visibility = View.GONE
                    findViewById<TextView>(MomentViewIds.big_event_num).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(MomentViewIds.big_event_img).visibility = View.GONE
                findViewById<TextView>(MomentViewIds.big_event_num).visibility = View.GONE
                // The range is hidden when either bound is 0 or the end is not after the start;
                // for example, start 100 with end 100 hides it, and so does end 0.
                if (0L == data.start_time || 0L == data.end_time || data.end_time <= data.start_time) {
                    findViewById<TextView>(MomentViewIds.big_event_time).visibility = View.GONE
                } else {
                    val formatter =
                        SimpleDateFormat(ResourceUtils.getString(MomentStrings.big_event_item))
                    // The times are multiplied by 1000 because SimpleDateFormat.format takes
                    // milliseconds; a start_time of 5 becomes 5000.
                    var startTime = formatter.format(data.start_time.times(1000))
                    var endTime = formatter.format(data.end_time.times(1000))
                    // When both formatted strings share their first five characters, that prefix
                    // is cut from each before they are joined with a dash, so it is not repeated;
                    // each string must be at least five characters long.
                    if (startTime.substring(0, 5) == endTime.substring(0, 5)) {
                        startTime = startTime.substring(5, startTime.length)
                        endTime = endTime.substring(5, endTime.length)
                        findViewById<TextView>(MomentViewIds.big_event_time).text =
                            "活动时间：$startTime-$endTime"
                    } else {
                        findViewById<TextView>(MomentViewIds.big_event_time).text =
                            "活动时间：$startTime-$endTime"
                    }
                    // The range is made visible again because an earlier binding of this recycled
                    // row may have hidden it.
                    findViewById<TextView>(MomentViewIds.big_event_time).visibility = View.VISIBLE
                }
                // This listener routes the same way as the type 2 listener and differs only in the
                // traced type value.
                findViewById<RelativeLayout>(MomentViewIds.big_event_layout).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {

                        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
                            this@BigEventItem.context as Activity,
                            "02007002",
                            Properties().apply {
                                put("gameId", gameId)
                                put("type", 1)  //活动点击
                            })

                        if (data.link.startsWith("${ResourceUtils.getString(MomentStrings.app_page_scheme_old)}://") || data.link.startsWith(
                                "${ResourceUtils.getString(MomentStrings.app_page_scheme)}://"
                            )
                        ) {
                            OpenSDK.getInstance().handle(this@BigEventItem.context, data.link)
                        } else {
                            WebViewActivity.launch(this@BigEventItem.context, data.link, true)
                        }
                    }
                })
            }
        }
    }
}

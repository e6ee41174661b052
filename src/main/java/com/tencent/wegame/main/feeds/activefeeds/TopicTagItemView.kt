/*
 * Renders a TopicTagFeeds entity as a feed row with two tappable tabs, filled from entrances[0]
 * and entrances[1]. For each tab, bindView tints the layout's GradientDrawable background, loads
 * the left icon straight into an ImageView, and sets the label text. The right icon loads through
 * a listener class that writes the drawable into the holder's view once it is ready. A tap calls
 * openScheme with the entrance's scheme and then reportEvent with a fixed event id plus the item's
 * "fromPage" extra. Only the first two entrances are used, and nothing is bound when there are
 * fewer.
 */
package com.tencent.wegame.main.feeds.activefeeds

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

@ViewItemType(viewDataEntityClazz = TopicTagFeeds::class, viewDataEntityParamName = "", viewDataEntityParamValue = "")
open class TopicTagItemView(context: Context, dataEntity: TopicTagFeeds) : BaseItemView<TopicTagFeeds>(context, dataEntity) {

    private fun reportEvent(eventID: String) {
        var properties = Properties()
        // A missing or null "fromPage" extra is sent as an empty string, and an extra of any other
        // type throws ClassCastException at this cast.
        properties.put("fromPage", getExtra("fromPage") as String? ?: "")

        // Looks up the report service on every call and traces with the application context, not
        // the view's context.
        var ReportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
        var mContext: Context = ContextHolder.getApplicationContext()
        ReportServiceProtocol.traceEvent(mContext, eventID, properties)
    }

    /**
     * 第一个入口的右侧图标
     */
    class TabOneImageCallback(private val holder: ItemViewHolder) : RequestManager.RequestListener<String, Drawable?> {

        /**
         * A null resource clears the right icon of the first tab.
         */
        override fun onResourceReady(resource: Drawable?, model: String?) {
            holder.findView<ImageView>(R.id.tab_more_right).setImageDrawable(resource)
        }

        /**
         * Load failures are ignored, so the right icon view is left as it was.
         */
        override fun onException(e: Exception?, model: String?) {}
    }

    /**
     * 第二个入口的右侧图标
     */
    class TabTwoImageCallback(private val holder: ItemViewHolder) : RequestManager.RequestListener<String, Drawable?> {

        /**
         * Same as the first callback, but writes to the second tab's right icon view.
         */
        override fun onResourceReady(resource: Drawable?, model: String?) {
            holder.findView<ImageView>(R.id.tab_more_right_two).setImageDrawable(resource)
        }

        override fun onException(e: Exception?, model: String?) {}
    }

    /**
     * Layout that must contain the tabone/tabtwo groups and their icon and name views looked up in
     * bindView.
     */
    override fun getLayoutId(): Int {
        return R.layout.topic_feeds_tab_item_view_layout
    }

    /**
     * Returns true only when some activity can resolve the view intent. Inside an Activity the
     * scheme goes to OpenSDK, and from any other context it goes to SafeIntentUtils.dispatchUrl.
     * Unresolvable schemes do nothing and return false.
     */
    protected fun openScheme(intent: String): Boolean {
        val viewIntent = SafeIntentUtils.createViewIntent(context, intent)
        if (SafeIntentUtils.canResolveIntent(context, viewIntent)) {
            if (context is Activity) {
                val openSDK = OpenSDK.peekInstance()
                openSDK.handle(context as Activity, intent)
            } else {
                SafeIntentUtils.dispatchUrl(context, intent)
            }
            return true
        }

        return false
    }

    override fun bindView(holder: ItemViewHolder, pos: Int) {
        // With fewer than two entrances nothing is bound and no click listeners are set.
        if (data.entrances.size >= 2) {
            // Requires the tab background to be a GradientDrawable; any other drawable type throws
            // ClassCastException.
            val drawableOne = (holder.findView<View>(R.id.tabone).background as GradientDrawable)
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on others. For example, "#FF8800" gives opaque orange.
            drawableOne.setColor(Color.parseColor(data.entrances[0].entrance_color))
            holder.findView<ViewGroup>(R.id.tabone).background = drawableOne
            // dontAnimate makes the left icon appear without a load transition.
            val leftRequest = RequestManager.with(context).load(data.entrances[0].entrance_licon).dontAnimate()
            leftRequest.into(holder.findView<ImageView>(R.id.tab_icon))
            holder.findView<TextView>(R.id.tab_name).text = data.entrances[0].entrance_name

            // 右侧图标
            val rightRequest = RequestManager.with(context).load(data.entrances[0].entrance_ricon)
            // The right icon is delivered to TabOneImageCallback instead of a view, and the
            // callback puts it on tab_more_right.
            rightRequest.into(TabOneImageCallback(holder))

            // The scheme is read from data when the tap happens. The event is reported whether or
            // not openScheme managed to open anything.
            holder.findView<ViewGroup>(R.id.tabone).setOnClickListener { openScheme(data.entrances[0].entrance_scheme)
            reportEvent("21003001") }

            // The second tab repeats the first with the *_two view ids, entrances[1],
            // TabTwoImageCallback and event id "21003002".
            val drawableTwo = (holder.findView<View>(R.id.tabtwo).background as GradientDrawable)
            drawableTwo.setColor(Color.parseColor(data.entrances[1].entrance_color))
            holder.findView<ViewGroup>(R.id.tabtwo).background = drawableTwo
            val leftRequestTwo = RequestManager.with(context).load(data.entrances[1].entrance_licon).dontAnimate()
            leftRequestTwo.into(holder.findView<ImageView>(R.id.tab_icon_two))
            holder.findView<TextView>(R.id.tab_name_two).text = data.entrances[1].entrance_name

            // 右侧图标
            val rightRequestTwo = RequestManager.with(context).load(data.entrances[1].entrance_ricon)
            rightRequestTwo.into(TabTwoImageCallback(holder))

            holder.findView<ViewGroup>(R.id.tabtwo).setOnClickListener { openScheme(data.entrances[1].entrance_scheme)
            reportEvent("21003002") }
        }
    }
}

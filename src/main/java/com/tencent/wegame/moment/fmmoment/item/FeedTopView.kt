/*
 * Renders a top feed card: styled header text, a divider whose margin depends on position, a tap
 * that opens the detail page, and a long press that opens the share menu and logs an event. The
 * presenter comes from the CTX_KEY extra that OwnerAdapter puts on the adapter. It is cached on
 * first bind, while the description helper is refreshed on every bind. Long-press handling uses
 * whatever the last bindView stored.
 */
package com.tencent.wegame.moment.fmmoment.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.desc.FeedDescProvider
import com.tencent.wegame.moment.fmmoment.helper.FeedActionHandler
import com.tencent.wegame.moment.fmmoment.helper.FeedShareMenuHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import java.lang.ref.WeakReference

class FeedTopView(context: Context, bean: FeedBean) : DataItem<FeedBean>(context, bean), View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Stays null if the extra is absent. In that case no header text is built and the share menu
     * falls back to mode 0.
     */
    private var momentContext: OwnerMomentListPresenter? = null
    /**
     * Decides hasTopEssentialPermission in the share menu; when it is null, that value is false.
     */
    private var feedTopHelper: FeedDescProvider? = null

    override fun getLayoutId(): Int {
        return MomentLayoutIds.feed_top_view
    }

    override fun onClick(v: View?) {
        MomentViewHelper.openMomentDetail(context, data.iid, 0)
    }

    override fun onLongClick(v: View?): Boolean {
        FeedShareMenuHelper().show(
            WeakReference(context), data,
            isFromFocusList = true,
            shareCallback = FeedActionHandler(momentContext, data),
            hasTopEssentialPermission = feedTopHelper?.isVisible() ?: false,
            momentListType = momentContext?.mode ?: 0
        )
        // report the long-press operation on the top card
        ExposeReporter.traceEvent(
            "02002029",
            data.game_id.toString(),
            data.iid.toString(),
            momentContext?.mode.toString()
        )
        // Returning true consumes the long press, so the click listener does not also fire.
        return true
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        if (momentContext == null) {
            // The nullable cast still throws if the extra holds some other type.
            momentContext = getExtra<Any?>(ContextKeys.CTX_KEY) as OwnerMomentListPresenter?
        }
        // Recomputed on each bind because a recycled view may be showing different data.
        feedTopHelper = momentContext?.eventHandler?.getFeedText(data)

        val textView = holder.itemView.findViewById<TextView>(MomentViewIds.feed_top_content)
        MomentViewHelper.setStyledText(
            context,
            textView,
            momentContext?.feedTextBuilder?.buildHeader(
                data.formData?.contentChar, data, false
            ), false
        )

        // Needed so that link spans in the styled text respond to touches.
        textView.setOnTouchListener(LinkTouchListener.instance())

        holder.itemView.setOnClickListener(this)
        holder.itemView.setOnLongClickListener(this)

        //判断头是否是最后一个
        val feedTopDivider = holder.itemView.findViewById<View>(MomentViewIds.feed_top_divider)
        val layoutParams = feedTopDivider.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Set on every bind because views are recycled. The margin is 10dp only when "lastTop"
            // is true; false or a missing extra gives 0.
            layoutParams.bottomMargin =
                if (data.getExtra<Boolean>("lastTop") == true) WindowUtil.dpToPx(
                    context,
                    10f
                ) else 0
        }
    }
}

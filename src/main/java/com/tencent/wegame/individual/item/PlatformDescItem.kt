/*
 * Shows a platform's name, description and rule title, and opens a rule dialog when the rule title
 * is tapped. The click listener first reports a trace event through the report service, with an
 * "isself" flag derived from the self constructor argument, then builds a RuleDialog from the
 * bean's rule title and rule text and shows it centred over the activity window.
 */
package com.tencent.wegame.individual.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.bean.TitlePlatformDescBean
import com.tencent.wegame.individual.view.RuleDialog
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class PlatformDescItem(context:Context, bean: TitlePlatformDescBean, private val self:Boolean):DataItem<TitlePlatformDescBean>(context, bean)  {
    override fun getLayoutId(): Int {
        return R.layout.title_platform
    }

    fun isSelf():Boolean{
        return self
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.platform_name).text = data.name
        itemView.findViewById<TextView>(R.id.platform_desc).text = data.detail

        itemView.findViewById<TextView>(R.id.platform_rule_title).text = data.rule_title
        itemView.findViewById<TextView>(R.id.platform_rule_title).setOnClickListener(clickListener)
    }

    /**
     * One listener instance serves every bind of this item; it is attached only to the rule title
     * view, so the id check has a single case.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if(v == null){
                return
            }
            when(v.id){
                R.id.platform_rule_title -> {
                    val protocol:ReportServiceProtocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
                    val properties = Properties()
                    properties.put("isself", if(!isSelf()) 1 else 0)
                    protocol.traceEvent(context, "18002003", properties)
                    val ruleDialog = RuleDialog(context, bean.rule_title, bean.rule_desc)
                    ruleDialog.setBackgroundDrawable(ColorDrawable(0))
                    ruleDialog.isOutsideTouchable = true
                    ruleDialog.onFocusChanged(true)
                    ruleDialog.isTouchable = true
                    ruleDialog.elevation = 5f
                    ruleDialog.setWindowAlpha(1f)
                    // The context is cast to Activity to reach its decor view, so this item must
                    // be built with an activity context or the cast throws.
                    val window = (context as Activity).window
                    ruleDialog.showAtLocation(window.decorView, Gravity.CENTER,0,0)
                }
            }
        }
    }
}

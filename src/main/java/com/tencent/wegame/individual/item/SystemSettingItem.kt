/*
 * Shows a hint row whose text reflects whether the app's system-level notifications are enabled,
 * checked anew on every bind.
 */
package com.tencent.wegame.individual.item

import android.content.Context
import android.support.v4.app.NotificationManagerCompat
import android.widget.TextView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.R

class SystemSettingItem(context: Context) : AdapterItem(context) {
    override fun getLayoutId(): Int {
        return R.layout.layout_push_switch_system_setting
    }

    fun isSystemNotificationEnabled(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val tipView = viewHolder.findView<TextView>(R.id.switch_text_view)
        // Picks one of two string resources, the first while notifications are enabled and
        // switch_closed while they are off; the text changes only when the row is rebound.
        tipView.text = ResourceUtils.getString(if (isSystemNotificationEnabled()) R.string.layout_push_switch_system_setting_1 else R.string.switch_closed)
    }
}

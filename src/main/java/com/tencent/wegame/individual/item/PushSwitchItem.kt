/*
 * Shows one push notification switch with its title and subtitle and sends each user change
 * through updatePushSwitchState. A change toggles the local bean first and then submits it; if the
 * request returns a non-zero code, the bean is toggled back and the item is refreshed with the
 * "payload_update_switch_state" payload, which rebinds only the switch. When system notifications
 * are off, the switch is disabled and shown unchecked whatever the bean holds.
 */
package com.tencent.wegame.individual.item

import android.content.Context
import android.support.v4.app.NotificationManagerCompat
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import app.lifecycle.DestroyStatus
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.notifyItemChangedByItem
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.protocol.updatePushSwitchState
import com.tencent.wegame.individual.protocol.PushSwitchState

class PushSwitchItem(context: Context, bean: PushSwitchState) : DataItem<PushSwitchState>(context, bean) {

    override fun getLayoutId(): Int {
        return R.layout.listitem_push_switch_management
    }

    private object EmptyCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        }
    }

    private object DisabledCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        }
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        viewHolder.findView<TextView>(R.id.title_view).text = data.getTitle()
        viewHolder.findView<TextView>(R.id.subtitle_view).text = data.getSubtitle()
        bindSwitch(viewHolder)
    }

    /**
     * With a non-null payload list only the switch is rebound, and only when the update payload is
     * present; any other non-null payload list rebinds nothing.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads != null) {
            if (payloads.contains("payload_update_switch_state")) {
                bindSwitch(viewHolder)
            }
        } else {
            super.bindView(viewHolder, position, payloads)
        }
    }

    private fun getFragmentName(): String {
        // Reads the fragment name from the item's extras, falling back to an empty string when the
        // extra is absent or null.
        return getExtra("fragment_name") as String? ?: ""
    }

    private fun submitPushSwitch() {
        updatePushSwitchState(getFragmentName(), data.type, data.getPushAllowed(), object : DataLoader.LoadCallback<Boolean> {
            override fun onResult(code: Int, msg: String?, data: Boolean?) {
                val oc = this@PushSwitchItem.context
                // Drops the result once the hosting context reports it was destroyed, so no toast
                // or refresh runs for a closed screen.
                if (oc is DestroyStatus && oc.alreadyDestroyed()) {
                    return
                }
                if (code != 0) {
                    // The request failed: revert the local state and refresh the switch
                    ToastUtil.showToast(msg)
                    this@PushSwitchItem.data.toggle()
                    this@PushSwitchItem.notifyItemChangedByItem(this@PushSwitchItem, "payload_update_switch_state")
                }
            }
        })
    }

    private fun bindSwitch(viewHolder: ItemViewHolder) {
        val switchView = viewHolder.findView<Switch>(R.id.switch_btn_view)
        val enabled = NotificationManagerCompat.from(switchView.context).areNotificationsEnabled()
        switchView.isEnabled = enabled
        if (enabled) {
            // Detach the listener so that restoring the state does not send an update
            switchView.setOnCheckedChangeListener(EmptyCheckedListener)
            switchView.isChecked = data.getPushAllowed()
            switchView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Flips the bean before the request so the new state is what submitPushSwitch
                    // sends through getPushAllowed.
                    this@PushSwitchItem.data.toggle()
                    submitPushSwitch()
                }
            })
        } else {
            // A no-op listener replaces the submitting one, so forcing the switch off here never
            // changes the bean or sends a request.
            switchView.setOnCheckedChangeListener(DisabledCheckedListener)
            switchView.isChecked = false
        }
    }

    companion object
}

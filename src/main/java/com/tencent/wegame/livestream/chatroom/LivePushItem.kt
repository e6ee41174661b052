/*
 * Binds one row of a push-settings list: the owner's name, round avatar, a subtitle of follower
 * count and last start time, and a switch for that stream's push notifications. The switch shows
 * on unless data.close_xinge is 1. bindView sets it from that field and installs
 * PushSwitchListener, which checks the network, asks for confirmation before turning push off,
 * then calls setPushEnabled. setPushEnabled disables the switch during the request. On success it
 * writes the new state into close_xinge, so later rebinds match; otherwise it reverts the switch.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.PushLiveInfo
import com.tencent.wegame.livestream.protocol.SetPushItemCloseParam
import com.tencent.wegame.livestream.protocol.SetPushItemCloseProtocol
import com.tencent.wegame.livestream.protocol.SetPushItemCloseResult
import retrofit2.Call

class LivePushItem(
        context: Context,
        bean: PushLiveInfo) : DataItem<PushLiveInfo>(context, bean) {

    /**
     * The isPressed check ignores programmatic changes, such as the state set in bindView or the
     * reverts below, so they send no request.
     */
    private inner class PushSwitchListener(private val switchView: Switch) : CompoundButton.OnCheckedChangeListener
    {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if(!buttonView.isPressed)
                return
            // When offline, the switch flips back at once and a default toast shows; no request is
            // sent.
            if (!NetworkUtils.isNetworkAvailable(switchView.context)) {
                switchView.isChecked = !isChecked
                ToastUtil.showDefaultToast()
                return
            }
            // Turning off asks for confirmation. Both the negative button and cancelling restore
            // the state from close_xinge, or on when data is null.
            if (!isChecked) {
                val dialog = AlertDialogBuilder.CommonAlertDialog(switchView.context)
                dialog.setNegativeText(ResGet.getString(R.string.common_cancel))
                dialog.setMessageText(ResGet.getString(R.string.push_live_item))
                dialog.setPositiveListener(DialogInterface.OnClickListener { d, p1 ->
                    dialog.dismiss()
                    setPushEnabled(switchView, isChecked)
                })
                dialog.setNegativeListener(DialogInterface.OnClickListener { d, p1 ->
                    dialog.dismiss()
                    switchView.isChecked = data == null || data!!.close_xinge != 1
                })
                dialog.setOnCancelListener { d ->
                    switchView.isChecked = data == null || data!!.close_xinge != 1

                }
                dialog.show()
            } else {
                setPushEnabled(switchView, isChecked)
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.live_push_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val tvNickName = viewHolder.findViewById(R.id.tv_nick) as TextView
        tvNickName.text = data?.owner_name ?: ""

        val tvDesc = viewHolder.findViewById(R.id.tv_desc) as TextView
        tvDesc.text = buildSubtitle()

        val pushSwitch = viewHolder.findViewById(R.id.switch_push) as Switch
        // Sets the state before attaching the new listener. A recycled view's old listener still
        // ignores it, because the change is not a press.
        pushSwitch.isChecked = data == null || data!!.close_xinge != 1
        pushSwitch.setOnCheckedChangeListener(PushSwitchListener(pushSwitch))

        val iconView = viewHolder.findViewById(R.id.iv_head) as ImageView
        RequestManager.with(this.context)
                .load(data?.owner_pic)
                .placeholder(R.drawable.default_head_icon)
                .error(R.drawable.default_head_icon)
                .transform(ImageTransform(context))
                .into(iconView)
    }

    /**
     * Returns null when data is null. Otherwise it joins both parts with " / " when both are
     * non-empty, or returns whichever is non-empty. follow_num and last_start_time must be
     * non-null, or !! throws.
     */
    private fun buildSubtitle(): String? {
        if (data == null) {
            return null
        }
        val followCountText = formatFollowCount(data!!.follow_num!!)
        var startTimestamp = data!!.last_start_time!!
        val startTimeText = formatStartTime(startTimestamp)

        return if (!TextUtils.isEmpty(followCountText) && !TextUtils.isEmpty(startTimeText))
            followCountText + " / " + startTimeText
        else
            if (TextUtils.isEmpty(followCountText)) startTimeText else followCountText
    }

    /**
     * Converts seconds to milliseconds and formats them relative to now, adding the 开播 suffix when
     * the result is non-empty. A value of 0 or less gives "".
     */
    private fun formatStartTime(startTime: Long): String {
        if (startTime > 0) {
            var startTime = DurationFormatter.formatRelativeTime(startTime * 1000, System.currentTimeMillis())
            if (!TextUtils.isEmpty(startTime)) {
                startTime += "开播"
            }
            return startTime
        }
        return ""
    }

    /**
     * Counts above 10000 are formatted through string_utils from count/10000f; for example, 25000
     * passes 2.5. Exactly 10000 stays "10000". Either form is then wrapped by subscibe_num.
     */
    private fun formatFollowCount(allSubscibeNum: Long): String {
        var subscibe = allSubscibeNum.toString()
        if (allSubscibeNum > 10000) {
            subscibe = String.format(ResGet.getString(R.string.string_utils), allSubscibeNum / 10000f)
        }
        subscibe = ResGet.getString(R.string.subscibe_num, subscibe)
        return subscibe
    }

    /**
     * Type 1 turns push off and 0 turns it on. live_id falls back to 0 when data is null. The
     * loading dialog and the disabled switch last until one of the callbacks runs.
     */
    private fun setPushEnabled(switchView: Switch, enabled: Boolean) {
        val loading = LoadingDialog(context)
        loading.show()
        switchView.isEnabled = false
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(SetPushItemCloseProtocol::class.java)
        val param = SetPushItemCloseParam()
        param.live_id = data?.live_id?:0
        param.type = if (!enabled) 1 else 0
        val call = protocol.closePush(param)
        val request = call!!.request()
        CacheHttp.enqueue<SetPushItemCloseResult>(call, CachePolicy.NetworkOnly,
                object : ResultCallback<SetPushItemCloseResult> {
                    override fun onSuccess(call: Call<SetPushItemCloseResult>, response: SetPushItemCloseResult) {
                        if (this@LivePushItem.context == null) {
                            return
                        }
                        if (switchView != null) {
                            switchView.isEnabled = true
                        }
                        if (loading != null) {
                            loading.dismiss()
                        }
                        // Result 0 confirms the new state and stores it in close_xinge (1 when
                        // off). Any other result reverts the switch and shows the server's errmsg,
                        // or the network message when errmsg is null.
                        if (response.result == 0) {
                            switchView.isChecked = enabled
                            data?.close_xinge = if (!enabled) 1 else 0
                        } else {
                            switchView.isChecked = !enabled
                            ToastUtil.showToast(response.errmsg ?: ChatRoomVideoHelper.getNetErrorMessage())
                        }
                    }

                    // A transport failure re-enables the switch, reverts it to the state before
                    // the tap and shows the network-dependent message.
                    override fun onFailure(call: Call<SetPushItemCloseResult>, errorCode: Int, msg: String, throwable: Throwable) {
                        if (switchView != null) {
                            switchView.isEnabled = true
                        }
                        switchView.isChecked = !enabled
                        if (loading != null) {
                            loading.dismiss()
                        }
                        ToastUtil.showToast(ChatRoomVideoHelper.getNetErrorMessage())
                    }
                }, SetPushItemCloseResult::class.java, CacheHttp.buildCacheKey(request, ""))
    }
}

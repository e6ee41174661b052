/*
 * Wraps a tip layout so callers can show or hide it and fill its text with how much mobile data
 * the video has used. The amount is scaled to a readable unit, appended after a resource string
 * plus a fixed suffix, and colored on its own. Taps on the text go to whatever listener was set
 * last, and if none has been set they are ignored.
 */
package com.tencent.wegame.cloudplayer.view

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.tencent.wegame.cloudplayer.CloudPlayerIds
import com.tencent.wegame.cloudplayer.StringResourceIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

internal class MobileDataTipView(private val moblieTipLayoutView: View) {
    /**
     * Looked up once in init, and also the only view that reacts to taps.
     */
    private val tipTextView: TextView

    private var clickListener: View.OnClickListener? = null

    val isShowing: Boolean
        get() = this.moblieTipLayoutView.visibility == View.VISIBLE

    init {
        this.tipTextView = moblieTipLayoutView.findViewById<View>(CloudPlayerIds.moblie_net_tip) as TextView

        // The listener reads clickListener at tap time, so setClickListener may be called before
        // or after construction.
        this.tipTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (clickListener != null) {
                    clickListener!!.onClick(view)
                }
            }
        })
    }

    fun show() {
        this.moblieTipLayoutView.setVisibility(View.VISIBLE)
    }

    //显示流量统计 widget
    fun showDataUsage(totalDownLoadFileSize: Long) {
        // Zero or negative sizes return early and leave the previous text untouched.
        if (totalDownLoadFileSize <= 0) {
            return
        }

        val dataUsageStr: String
        // The comparisons are strict, so exactly 1024 bytes prints as "1024.0Bytes", while 1536
        // prints as "1.5KB" and 3·1024·1024 prints as "3.0M".
        if (totalDownLoadFileSize > 1024 * 1024 * 1024) {
            dataUsageStr = String.format("%.1fG", totalDownLoadFileSize / (1024.0f * 1024 * 1024))
        } else if (totalDownLoadFileSize > 1024 * 1024) {
            dataUsageStr = String.format("%.1fM", totalDownLoadFileSize / (1024.0f * 1024))
        } else if (totalDownLoadFileSize > 1024) {
            dataUsageStr = String.format("%.1fKB", totalDownLoadFileSize / (1024.0f))
        } else {
            dataUsageStr = String.format("%.1fBytes", totalDownLoadFileSize * 1.0f)
        }

        val dataTip = ResourceUtils.getString(StringResourceIds.video_moblie_data_tip_view_helper)
        val dataUsage = dataTip + dataUsageStr + "流量"
        val ss = SpannableString(String.format(dataUsage))
        // The span starts right after the prefix and is dataUsageStr.length long, so only the
        // number and its unit are colored, not the prefix or the suffix.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#ffe5180a")), dataTip.length, dataTip.length + dataUsageStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipTextView.setText(ss)
    }

    fun setClickListener(onClickListener: View.OnClickListener) {
        this.clickListener = onClickListener
    }

    fun hide() {
        this.moblieTipLayoutView.setVisibility(View.GONE)
    }

}

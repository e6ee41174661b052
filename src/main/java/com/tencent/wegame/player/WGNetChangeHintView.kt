/*
 * A hint overlay, inflated from its own layout, that shows a hint text and reports a tap on that
 * text to a MobileVideoView listener. setFileSize picks the text: a formatted size message when a
 * positive size is known, otherwise a generic message. The listener arrives later through
 * setMobileVideoListener, and taps before that are ignored.
 */
package com.tencent.wegame.player

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.videoplayer.R.layout as LayoutIds
import com.tencent.wegame.resources3.StringResourceIds
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.video.callback.MobileVideoView

class WGNetChangeHintView(context: Context) : FrameLayout(context), MobileVideoView {

    private var mPlayerLis: MobileVideoView.MobileVideoListener? = null
    var mFileSize = -1L


    init {
        View.inflate(context, LayoutIds.wg_network_change_hint_layout, this)
        // This runs with the initial -1, so the view starts with the generic hint until a positive
        // size is set.
        setFileSize(mFileSize)

        val textView = findViewById<TextView>(ViewIds.tv_hint)

        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reports true to the listener, or does nothing while no listener is set.
                mPlayerLis?.onStateChanged(true)
            }
        })

    }

    override fun setFileSize(fileSize: Long) {
        mFileSize = fileSize
        // Zero and negative sizes, including the default -1, fall to the generic hint. The size
        // message is parsed as HTML, so markup in the resource is rendered.
        if (fileSize > 0) {
            val textView = findViewById<TextView>(ViewIds.tv_hint)
            textView.text = (Html.fromHtml(context.getString(StringResourceIds.play_by_consuming,
                    DeviceUtils.formatFileSize(context,
                            fileSize))))
        } else {
            val textView = findViewById<TextView>(ViewIds.tv_hint)
            textView.text = (ResourceUtils.getString(StringResourceIds.w_g_net_change_hint_view))
        }
    }

    override fun setMobileVideoListener(listener: MobileVideoView.MobileVideoListener?) {
        mPlayerLis = listener
    }


}

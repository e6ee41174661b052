/*
 * Adapts the shared open-player view for short videos: the background fits centred, the iv_more
 * image is hidden, and the title is restyled. The title text comes from the control listener's
 * videoInfoUI. For that reason refreshTitle runs both after the base refreshView and after a new
 * listener is attached.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.view

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoControlListener
import com.tencent.wegame.video.callback.VideoInfoView

class WGShortVideoOpenPlayerView(context: Context) : WGVideoOpenPlayerView(context), VideoInfoView {

    init {
        val baseControl = baseControlView
        val ivBg = baseControl?.findViewById<ImageView>(ViewIds.iv_bg)
        // FIT_CENTER keeps the whole background image visible inside the base control view.
        ivBg?.scaleType = ImageView.ScaleType.FIT_CENTER
        findViewById<ImageView>(ViewIds.iv_more)?.visibility = View.GONE
    }

    private fun refreshTitle() {
        findViewById<TextView>(ViewIds.tv_title)?.let { view ->
            val mTitle = view
            // Null while no control listener is attached, which hides the title.
            val title = videoControlListener?.videoInfoUI?.title
            if (!TextUtils.isEmpty(title)) {
                mTitle.text = title
                mTitle.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE, so an empty or missing title still keeps its row
                // height.
                mTitle.visibility = View.INVISIBLE
            }
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val params = mTitle.layoutParams
            // The row is fixed at 41dp with 16dp left and 11dp right padding, matching the phone
            // title bar.
            params?.height = WindowUtil.dpToPx(mTitle.context, 41f)
            mTitle.setPadding(DeviceUtils.dpToPx(mTitle.context, 16f), 0,
                DeviceUtils.dpToPx(mTitle.context, 11f), 0)
        }
    }


    override fun refreshView() {
        super.refreshView()
        refreshTitle()
    }

    override fun setIVideoControlListener(controller: VideoControlListener) {
        super.setIVideoControlListener(controller)
        refreshTitle()
    }
}

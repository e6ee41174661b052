/*
 * Restyles the player title bar for short videos. It hides the more button and left-aligns the
 * title on up to two lines. Text size, bar height and padding depend on whether the device is a
 * pad.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.view

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.common.View.VideoTitleView

class WGShortVideoTitleView(context: Context, builder: VideoBuilder) : VideoTitleView(context, builder) {

    init {
        mTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        mBack.setImageResource(MomentDrawableIds.wg_video_back_icon)
    }

    override fun dealTitleView(isBackgroundView: Boolean) {
        super.dealTitleView(isBackgroundView)
        //不显示更多按钮
        mMore.visibility = View.GONE

        // Gravity is set again after the base call, so this left alignment overrides anything
        // dealTitleView applies.
        mTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        mTitle.maxLines = 2
        // Phone: 14dp text, 41dp bar, 16dp left padding. Pad: 16dp text, control-bar height from
        // the builder, 2dp left padding.
        if (!DeviceUtils.isPad(context as? Activity)) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val params = layoutParams
            params?.height = WindowUtil.dpToPx(context, 41f)
            mTitle.setPadding(DeviceUtils.dpToPx(context, 16f), 0,
                          DeviceUtils.dpToPx(context, 11f), 0)
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            val params = layoutParams
            params?.height = DeviceUtils.getControlBarHeight(context, videoBuilder)
            mTitle.setPadding(DeviceUtils.dpToPx(context, 2f), 0,
                          DeviceUtils.dpToPx(context, 11f), 0)
        }
    }
}

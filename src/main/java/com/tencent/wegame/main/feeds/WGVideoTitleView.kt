/*
 * Video title bar that left-aligns and vertically centers the title, uses its own back icon, and
 * after each dealTitleView call shows the more button except on tablets.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import com.tencent.wegame.resources3.R
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.common.View.VideoTitleView

open class WGVideoTitleView(context: Context, builder: VideoBuilder) : VideoTitleView(context, builder) {
    init {

        mTitle.apply {
            this.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        mBack.setImageResource(R.drawable.wg_video_back_icon)
    }

    override fun dealTitleView(flag: Boolean) {
        super.dealTitleView(flag)
        mMore.visibility = View.VISIBLE

        // The safe cast yields null when the view's context is not an Activity, and that null is
        // what isPad receives.
        if(DeviceUtils.isPad(context as? Activity)){
            mMore.visibility = View.GONE
        }
    }
}

/*
 * Shows the end-of-playback screen: a back button and a logo forward clicks to the
 * CompleteListener as primary and secondary actions, and a background image comes from the
 * builder's extras. The listener and builder arrive after construction through the
 * CompleteViewControl setters. Because of that, back-button visibility is computed once in the
 * constructor and again on each setVideoBuilder call.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.util.UrlUtils
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.callback.CompleteViewControl

class WGShortVideoCompleteView : FrameLayout, CompleteViewControl {
    private var mVideoCompleteInterface: CompleteViewControl.CompleteListener? = null

    private var mVideoBuilder: VideoBuilder? = null
    
    constructor(context: Context) : super(context) {
        inflate(context, MomentLayoutIds.wg_video_play_complete_view, this)
        val back = findViewById<ImageView>(MomentViewIds.iv_back)!!
        // The listener is read when the click happens, so a listener set after construction still
        // gets clicks.
        back.setOnClickListener { v -> mVideoCompleteInterface?.onPrimaryAction() }
        // mVideoBuilder is always null here, so the back button starts GONE; pad and phone
        // branches give the same result.
        back.visibility = if (if (DeviceUtils.isPad(context as? Activity)) (mVideoBuilder==null||!mVideoBuilder!!.showBackButton) else (mVideoBuilder==null||!mVideoBuilder!!.showBackButton)) View.GONE else View.VISIBLE
        findViewById<ImageView>(MomentViewIds.iv_logo)!!.setOnClickListener { v -> mVideoCompleteInterface?.onSecondaryAction() }
    }

    override fun setIVideoCompleteViewListener(listener: CompleteViewControl.CompleteListener?) {
        this.mVideoCompleteInterface = listener
    }

    override fun setVideoBuilder(builder: VideoBuilder?) {
        this.mVideoBuilder = builder
        if (mVideoBuilder?.extras != null) {
            // The URL comes from the extras key videoImageUrl; a value that is not a String
            // becomes null before the scheme is ensured.
            val imageUrlInfo = mVideoBuilder?.extras!!["videoImageUrl"]

            val imageUrl = imageUrlInfo as? String
            val bgView = findViewById<ImageView>(MomentViewIds.iv_bg)
            if(bgView != null)
                // The image loads only when the layout has a background view.
                mVideoBuilder?.loadImage(bgView, UrlUtils.ensureHttpScheme(imageUrl))
        }

        val back = findViewById<ImageView>(MomentViewIds.iv_back)
        if (back != null)
            // Shown only when a non-null builder has showBackButton set; a null builder hides it
            // again.
            back.visibility = if (if (DeviceUtils.isPad(back.context as? Activity)) (mVideoBuilder==null||!mVideoBuilder!!.showBackButton) else (mVideoBuilder==null||!mVideoBuilder!!.showBackButton) ) View.GONE else View.VISIBLE
    }
}

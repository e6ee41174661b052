/*
 * Abstract overlay for a video player that stacks a subclass-supplied control layout under a
 * shared top title bar, and sends back and more taps to the subclass's listener. refreshView reads
 * the subclass's VideoBuilder again to set the back button's visibility, the title's visibility
 * and the title's height. hideBaseControl hides only the title, until the next refresh shows it
 * again.
 */
package com.tencent.wegame.player

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.wegame.videoplayer.R.layout as LayoutIds
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.core.VideoControlListener
import com.tencent.wegame.video.event.ControllerAction

abstract class BaseVideoControlView(context: Context) : FrameLayout(context) {
    protected var baseControlView: View? = null

    protected var titleView: View? = null

    /**
     * This is read while this constructor runs, before any subclass property initializer, so the
     * subclass getter must return it without relying on subclass state.
     */
    protected abstract val layoutResId: Int

    init {
        baseControlView = inflate(getContext(), layoutResId, null)
        baseControlView?.let { addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }

        titleView = inflate(context, LayoutIds.wg_video_base_title_layout, null)
        var layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.TOP
        // The title is added after the control layout, so it draws over it and is pinned to the
        // top.
        addView(titleView, layoutParams)

        (findViewById(ViewIds.iv_back) as ImageView).setOnClickListener {
            // Outside full screen the tap reaches the listener as BACK_CLICK; in full screen it
            // only leaves full screen. A context that is not an Activity is passed as null.
            if (!DeviceUtils.isFullScreen(context as? Activity)) {
                videoControlListener?.onClickResponse(ControllerAction.BACK_CLICK)
            } else {
                videoControlListener?.exitFullScreen()
            }
        }

        (findViewById(ViewIds.iv_more) as ImageView).setOnClickListener {
            // In portrait the tap does nothing.
            if (DeviceUtils.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                videoControlListener?.onClickResponse(ControllerAction.MORE_CLICK)
            }
        }
    }

    open fun refreshView() {
        // Without a builder nothing changes. For example, in full screen with showBackOnFullScreen
        // false, the back button becomes GONE.
        if (videoBuilder != null) {
            val backVisible = when (DeviceUtils.isFullScreen(context as? Activity)) {
                true -> videoBuilder?.showBackOnFullScreen!!
                else -> videoBuilder?.showBackOnSmallScreen!!
            }
            (findViewById(ViewIds.iv_back) as ImageView).visibility = when (backVisible) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            // The height changes only if the title already has layout params, which the addView
            // call in init gives it.
            var layoutParams = titleView?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = DeviceUtils.getControlBarHeight(context, videoBuilder)
            }

            var titleVisible = videoBuilder?.showTitle!!
            titleView?.visibility = when (titleVisible) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    abstract val videoBuilder: VideoBuilder?

    abstract val videoControlListener: VideoControlListener?

    fun hideBaseControl() {
        // refreshView shows the title again when showTitle is true.
        titleView?.visibility = GONE
    }
}

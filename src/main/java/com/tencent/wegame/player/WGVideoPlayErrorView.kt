/*
 * An error control view that shows a message and routes three taps to an ErrorView.ErrorListener:
 * refresh goes to onSecondaryAction, back to onPrimaryAction, and more to UIClickResponse with
 * MORE_CLICK. Taps before a listener is set are ignored. Setting a VideoBuilder stores it and
 * refreshes the view.
 */
package com.tencent.wegame.player

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.wegame.videoplayer.R.layout as LayoutIds
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.core.VideoControlListener
import com.tencent.wegame.video.callback.ErrorView
import com.tencent.wegame.video.event.ControllerAction

open class WGVideoPlayErrorView(context: Context) : BaseVideoControlView(context), ErrorView {


    var mIVideoPlayerrorListener: ErrorView.ErrorListener? = null
    override val layoutResId: Int get() {
        return LayoutIds.wg_network_error_view
    }

    init {
        // A missing refresh view is tolerated. iv_back and iv_more below must exist, because their
        // listeners are set without a null check.
        baseControlView?.findViewById<TextView>(ViewIds.tv_refresh)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listener is read at tap time, so it can be set after construction.
                mIVideoPlayerrorListener?.onSecondaryAction()
            }
        })
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mIVideoPlayerrorListener?.onPrimaryAction()
            }


        })

        findViewById<ImageView>(ViewIds.iv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mIVideoPlayerrorListener?.UIClickResponse(ControllerAction.MORE_CLICK)
            }
        })
    }

    override fun setErrString(errString: String?) {
        // Null or empty messages leave the current text unchanged; setErrString("") keeps whatever
        // is already shown.
        if (!TextUtils.isEmpty(errString)) {
            val errorMsgTv = baseControlView?.findViewById<TextView>(ViewIds.tv_error_msg)
            errorMsgTv?.text = (errString)
        }
    }


    override val videoControlListener: VideoControlListener? get() {
        // Always returns null.
        return null
    }

    override fun setIVideoPlayerrorListener(playerrorListener: ErrorView.ErrorListener?) {
        mIVideoPlayerrorListener = playerrorListener
    }

    private var mVideoBuilder: VideoBuilder? = null

    override val videoBuilder: VideoBuilder? get() {
        return mVideoBuilder
    }

    override fun setVideoBuilder(videoBuilder: VideoBuilder?) {
        mVideoBuilder = videoBuilder
        // Runs after storing the builder, so the refresh sees the new value.
        refreshView()
    }

}

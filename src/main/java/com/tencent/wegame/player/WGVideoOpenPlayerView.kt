/*
 * A pre-play control view on BaseVideoControlView that shows a background image and a hint text;
 * tapping the hint asks the VideoControlListener to turn on auto play. At construction it tries a
 * placeholder drawable for the background and falls back to a solid color on any exception or
 * out-of-memory error. setFileSize picks between a formatted size hint and a generic hint. Setting
 * a VideoBuilder stores it and refreshes the view, and setVideoImageUrl loads the image only when
 * a builder is already present.
 */
package com.tencent.wegame.player

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.resources3.ColorRes2
import com.tencent.wegame.videoplayer.R.layout as LayoutIds
import com.tencent.wegame.resources3.StringResourceIds
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.core.VideoControlListener
import com.tencent.wegame.video.callback.VideoInfoView

open class WGVideoOpenPlayerView(context: Context) : BaseVideoControlView(context), VideoInfoView {


    /**
     * Receives the auto-play request from the hint tap and is also what videoControlListener
     * returns.
     */
    internal var mPlayerLis: VideoControlListener? = null
    var mFileSize = -1L


    /**
     * This is a getter with no backing field, so it yields the layout id even if it is read while
     * the base class is still constructing.
     */
    override val layoutResId: Int get() {
        return LayoutIds.wg_open_player_layout
    }

    init {
        var iv_bg = baseControlView?.findViewById<ImageView>(ViewIds.iv_bg)
        try {
            val drawable = EmptyDrawableFactory.createLightEmptyDrawable(context)
            if (drawable != null) {
                // A missing iv_bg is turned into an exception so that it gets the same color
                // fallback as a failed drawable.
                if (iv_bg != null) iv_bg!!.setImageDrawable(drawable)
                else throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setBackgroundColor(resources.getColor(ColorRes2.C13))
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            setBackgroundColor(resources.getColor(ColorRes2.C13))
        }

        // Uses the initial -1, so the generic hint shows until a positive size is given.
        setFileSize(mFileSize)

        baseControlView?.findViewById<TextView>(ViewIds.tv_hint)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listener is read at tap time, so one set after construction still gets the
                // request.
                mPlayerLis?.setAutoPlay(true)
            }
        })

    }

    override fun setFileSize(fileSize: Long) {
        mFileSize = fileSize
        // Zero and negative sizes, including -1, show the generic hint, and the size message is
        // parsed as HTML.
        if (fileSize > 0) {
            val textView = findViewById<TextView>(ViewIds.tv_hint)
            textView.text = Html.fromHtml(context.getString(StringResourceIds.play_by_consuming,
                    DeviceUtils.formatFileSize(context,
                            fileSize)))
        } else {
            val textView = findViewById<TextView>(ViewIds.tv_hint)
            textView.text = ResourceUtils.getString(StringResourceIds.w_g_net_change_hint_view)
        }
    }


    /**
     * Stored on every call, even when null or when no builder is set yet.
     */
    private var mVideoImageUrl: String? = null
    protected var mVideoBuilder: VideoBuilder? = null

    override val videoBuilder: VideoBuilder? get() {
        return mVideoBuilder
    }

    override val videoControlListener: VideoControlListener? get() {
        return mPlayerLis
    }

    override fun setIVideoControlListener(listener: VideoControlListener) {
        mPlayerLis = listener
    }

    override fun setVideoBuilder(videoBuilder: VideoBuilder?) {
        mVideoBuilder = videoBuilder
        // The builder is stored before refreshView runs, so the refresh sees the new value.
        refreshView()
    }

    override fun setVideoImageUrl(imageUrl: String?) {
        mVideoImageUrl = imageUrl
        // Without a builder the URL is only stored and no image is loaded here.
        if (mVideoBuilder != null) {
            val ivBg = baseControlView?.findViewById<ImageView>(ViewIds.iv_bg)
            if (ivBg != null) {
                mVideoBuilder?.loadImage(ivBg, mVideoImageUrl)
            }
        }
    }
}

/*
 * A seek bar that applies the app's progress drawable and thumb from every constructor through one
 * shared init step.
 */
package com.tencent.wegame.player

import android.content.Context
import android.util.AttributeSet

import com.tencent.wegame.resources3.DrawableIds
import com.tencent.wegame.videoplayer.common.View.VideoAnimaitonSeekBar

class WGVideoAnimaitonSeekBar : VideoAnimaitonSeekBar {


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        isIndeterminate = false
        setProgressDrawable(getContext().resources.getDrawable(DrawableIds.wg_video_seekbar_progress))
        var thumb = getContext().resources.getDrawable(DrawableIds.wg_video_progress_thumb)
        setThumb(thumb)
        // Progress runs from 0 to 1000, so callers map positions onto that range; halfway is 500.
        max = 1000
        // The thumb offset is half the thumb width, and the same amount is padded on the right.
        // For a 40 px thumb, the offset is 20 and the right padding is 20.
        thumbOffset = thumb.intrinsicWidth / 2
        setPadding(0, 0, thumbOffset, 0)
        secondaryProgress = 0
    }


}

package com.tencent.wegame.moment.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Icon of the game page's title bar, whose tint the page changes as the header scrolls.
 */
class GradImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ImageView(context, attrs, defStyleAttr), com.tencent.wegame.moment.background.BackgroundCallback

package com.tencent.wegame.moment.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text of the game page's title bar, whose colour the page changes as the header scrolls.
 */
class GradTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr), com.tencent.wegame.moment.background.BackgroundCallback

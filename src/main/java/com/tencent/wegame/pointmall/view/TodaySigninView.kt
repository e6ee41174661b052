/*
 * Sets vertical orientation, then inflates today_signin_view into itself, so its content stacks
 * top to bottom and exists as soon as the view is constructed.
 */
package com.tencent.wegame.pointmall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tencent.wegame.pointmall.LayoutIds

/** Today's slot of the seven-day sign-in strip, drawn larger than the other days. */
class TodaySigninView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(LayoutIds.today_signin_view, this, true)
    }
}

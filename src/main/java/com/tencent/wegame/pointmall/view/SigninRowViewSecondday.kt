/*
 * Inflates signin_view_group_day2 into itself while being constructed, whether from code or XML,
 * so its day views are present before any caller searches for them.
 */
package com.tencent.wegame.pointmall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tencent.wegame.pointmall.LayoutIds

/** The seven-day strip laid out with today as day 2: the today view (today_view) and the other six slots (sv_0..sv_5) in row order. */
class SigninRowViewSecondday @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(LayoutIds.signin_view_group_day2, this, true)
    }
}

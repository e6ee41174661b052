package com.tencent.wegame.livestream.attention

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.PagerIndicatorView

/**
 * Only swaps in MyAttentionIndicatorItem for each page indicator.
 */
class MyAttentionIndicatorView(context: Context, attrs: AttributeSet) : PagerIndicatorView(context, attrs) {

    override fun createIndicatorItem(context: Context, index: Int, count: Int): PagerIndicatorView.IndicatorItem {
        return MyAttentionIndicatorItem(context, index, count)
    }
}

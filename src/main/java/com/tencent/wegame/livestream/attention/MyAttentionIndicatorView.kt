/*
 * Tab indicator that differs from TabIndicatorView only in building each tab as a
 * MyAttentionIndicatorItem with the given tab width and height.
 */
package com.tencent.wegame.livestream.attention

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.TabIndicatorView as PagerIndicatorView

class MyAttentionIndicatorView(context: Context, attrs: AttributeSet) : PagerIndicatorView(context, attrs) {

    override fun createItem(context: Context, tabWidth: Int, tabHeight: Int): PagerIndicatorView.TabItem {
        return MyAttentionIndicatorItem(context, tabWidth, tabHeight)
    }
}

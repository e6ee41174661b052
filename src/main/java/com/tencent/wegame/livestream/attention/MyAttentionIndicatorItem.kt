/*
 * Builds one pager tab that holds a single centred TextView at 16sp. The pager sets the tab's text
 * through setPageMetaData and its selection through setSelected. Selection changes only the
 * title's weight.
 */
package com.tencent.wegame.livestream.attention

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wegame.widgets.viewpager.TabIndicatorView
import com.tencent.wegame.widgets.viewpager.TabPagerItem

/**
 * One tab of the my-follows pager (followed / recommended): its title, bold while selected.
 */
class MyAttentionIndicatorItem(context: Context, tabWidth: Int, tabHeight: Int) : TabIndicatorView.TabItem(context, tabWidth, tabHeight) {

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
    }

    init {
        addView(titleView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    override fun setPageMetaData(item: TabPagerItem?) {
        // A null item or a null title leaves the tab blank instead of keeping the previous text.
        titleView.text = item?.title ?: ""
    }

    override fun setSelected(selected: Boolean) {
        // The parent call runs first so that the view's own selected state changes as well as the
        // typeface.
        super.setSelected(selected)
        titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}

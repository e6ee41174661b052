package com.tencent.wegame.gametopic.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.PagerTabIndicator

class GameTopicTabIndicatorView(context: Context, attrs: AttributeSet) : PagerTabIndicator(context, attrs) {


    /**
     * Every tab is a GameTopicTabViewHolder, so tabs grow and turn bold when selected.
     */
    override fun createTabView(
        context: Context,
        position: Int,
        count: Int
    ): PagerTabIndicator.TabItemView {
        return GameTopicTabViewHolder(
            context,
            position,
            count
        )
    }

}

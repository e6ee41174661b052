/*
 * Plugs the game-topic tab into TabStrip: for each position the strip asks for, createTabView
 * builds a GameTopicTabViewHolder with that position and the tab count.
 */
package com.tencent.wegame.gametopic.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.TabStrip

class GameTopicTabIndicatorView(context: Context, attrs: AttributeSet) : TabStrip(context, attrs) {


    override fun createTabView(
        context: Context,
        position: Int,
        count: Int
    ): TabStrip.TabView {
        return GameTopicTabViewHolder(
            context,
            position,
            count
        )
    }

}

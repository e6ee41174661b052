/*
 * Base for play and stop decisions; resolveVideoView measures the item's list_autoplay_videoview
 * child, or the item itself when there is none.
 */
package com.tencent.wegame.autoplay

import android.view.View
import framework.base.autoplay.R

abstract class AutoPlayStrategy {

    var priority: Int = 0
        private set

    abstract fun selectAutoPlayItems(recyclerView: View, multiMediaItemViews: List<out View>, autoPlayReason: AutoPlayReason): AutoPlayResult

    fun resolveVideoView(itemView: View): View {
        return itemView.findViewById<View>(R.id.list_autoplay_videoview) ?: return itemView
    }
}

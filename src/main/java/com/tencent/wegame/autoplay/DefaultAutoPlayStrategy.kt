/*
 * Decides play or stop from each item's video view position in the list. selectAutoPlayItems runs
 * evaluateView on each resolved view: the first item judged PLAY becomes the play view, later PLAY
 * or STOP items go to the stop list, and NONE items are left out. evaluateDefault is a subclass
 * hook reached only in high-priority mode with a network.
 */
package com.tencent.wegame.autoplay

import android.view.View
import com.tencent.wegame.autoplay.util.NetworkUtil

/**
 * 默认的播放策略
 *
 * @param highPriority           是否为高优先级
 * @param requestGlobalSwitch 是否需要响应总开关
 */
open class DefaultAutoPlayStrategy(private val highPriority: Boolean, private var requestGlobalSwitch: Boolean) : AutoPlayStrategy() {

    private val globalEnabled: Boolean
        get() {
            // True when the switch is not requested, when no checker is set, or when the checker
            // is enabled.
            val checker = AutoPlayConfig.enabledChecker
            return (!requestGlobalSwitch || checker == null
                    || checker.isEnabled)
        }

    override fun selectAutoPlayItems(recyclerView: View, multiMediaItemViews: List<out View>, autoPlayReason: AutoPlayReason): AutoPlayResult {
        val results = AutoPlayResult()
        var playFind = false
        for (itemView in multiMediaItemViews) {
            val action = evaluateView(recyclerView, resolveVideoView(itemView), priority, autoPlayReason)
            if (action === AutoPlayAction.PLAY) {
                if (!playFind) {
                    results.playView = itemView
                    playFind = true
                } else {
                    results.stopViews.add(itemView)
                }
            } else if (action === AutoPlayAction.STOP) {
                results.stopViews.add(itemView)
            }
        }
        return results
    }

    /**
     * @param listView     列表
     * @param childVideoView 子项，子项中的第一个视频控件
     * @param priority    优先级，会影响停播的位置，优先级越高，视频播放的位置越往下
     * @return PLAY表示播放，STOP表示停播，NONE表示不需要停播，也不需要播放
     */
    protected open fun evaluateView(listView: View, childVideoView: View, priority: Int, autoPlayReason: AutoPlayReason): AutoPlayAction {

        // With the switch off, only askPlay is evaluated; any other reason gives NONE, so nothing
        // starts or stops.
        if (!globalEnabled && autoPlayReason != AutoPlayReason.askPlay) {
            return AutoPlayAction.NONE
        }

        // Without a network, high-priority strategies fall back to the position check below.
        if (highPriority) {
            val context = childVideoView.context
            if (NetworkUtil.isNetworkAvailable(context)) {
                return evaluateDefault(listView, childVideoView, autoPlayReason)
            }
        }

        val itemXy = IntArray(2)
        childVideoView.getLocationOnScreen(itemXy)
        val listXy = IntArray(2)
        listView.getLocationOnScreen(listXy)
        val listStartY = listXy[1]
        val listEndY = listView.measuredHeight + listStartY

        val itemImageViewUp = itemXy[1] + childVideoView.measuredHeight / 2
        val itemDown = itemXy[1]
        val itemUp = itemXy[1] + childVideoView.measuredHeight

        if (itemImageViewUp < listEndY && itemDown > listStartY + priority) {
            //视频控件中线在列表底部之上，并且顶部在列表顶部+优先级位置之下，则需要播放
            return AutoPlayAction.PLAY
        }

        // Second PLAY case: the midline is below the offset top and the whole view is above the
        // list bottom. Example: list at y 100 with height 1000 and priority 0; a view at top 50
        // with height 400 has midline 250 and bottom 450, so it plays, while one at top 900 fails
        // both cases and stops.
        return if (itemImageViewUp > listStartY + priority && itemUp < listEndY) {
            AutoPlayAction.PLAY
        } else AutoPlayAction.STOP

    }

    protected open fun evaluateDefault(recyclerView: View, childVideoView: View, autoPlayReason: AutoPlayReason): AutoPlayAction {
        return AutoPlayAction.STOP
    }
}

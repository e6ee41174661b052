/*
 * Decides, for each multimedia item in a list, whether it should start or stop auto-playing.
 * selectAutoPlayItems resolves each item's video view, asks checkState for an action and collects
 * the answers in one AutoPlayResult. Subclasses change the decision by overriding checkState or
 * getDefaultState.
 */
package com.tencent.wegame.autoplay

import android.view.View
import com.tencent.wegame.autoplay.util.ItemPositionUtil
import com.tencent.wegame.autoplay.util.NetworkUtil

open class AutoPlayFilter(private val checkNetwork: Boolean) : AutoPlayStrategy() {
    override fun selectAutoPlayItems(recyclerView: View, multiMediaItemViews: List<View>, autoPlayReason: AutoPlayReason): AutoPlayResult {
        val autoPlayResult = AutoPlayResult()
        var video: View
        var playState: AutoPlayAction
        for (itemView in multiMediaItemViews) {
            video = resolveVideoView(itemView)
            playState = checkState(recyclerView, video, autoPlayReason)

            // A later PLAY overwrites an earlier one, so the last qualifying item wins; NONE
            // leaves the item out of both the play slot and the stop list.
            if (playState == AutoPlayAction.PLAY) {
                autoPlayResult.playView = itemView
            } else if(playState == AutoPlayAction.STOP) {
                autoPlayResult.stopViews.add(itemView)
            }
        }
        return autoPlayResult
    }

    /**
     * Used only when checkNetwork is set and mobile data is up; here it stops every item.
     */
    protected open fun getDefaultState(recyclerView: View, childView: View, autoPlayReason: AutoPlayReason) = AutoPlayAction.STOP

    protected open fun checkState(recyclerView: View, childView: View, autoPlayReason: AutoPlayReason): AutoPlayAction {
        if (checkNetwork) {
            val context = childView.context
            // on a mobile data connection the position check is left to getDefaultState
            if (NetworkUtil.isNetworkAvailable(context)) {
                return getDefaultState(recyclerView, childView, autoPlayReason)
            }
        }
        return if (ItemPositionUtil.isAtScreenCenter(childView)) AutoPlayAction.PLAY else AutoPlayAction.STOP
    }
}

/*
 * Handles a tap on the left team. When the network is up and the danmu view has a program, the
 * first team is set on the match panel and its id starts the tap animation on the layout.
 */
package com.tencent.wegame.livestream.chatroom

import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.livestream.chatroom.anim666.Match666AnimationLayout

internal class LeftTeamClickListener(
    private val view: TextView,
    private val danmuView: MatchDanmuView,
    private val layout: Match666AnimationLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With no network, only a default toast is shown.
        if (!NetworkUtils.isNetworkAvailable(view.context)) {
            ToastUtil.showDefaultToast()
            return
        }
        // A null program ends the tap without feedback.
        val program = danmuView.program ?: return

        // Index 0 is the left team; a null or empty team list ends the tap.
        val t1 = program.teamList?.getOrNull(0) ?: return

        danmuView.matchPanel?.setTeam(t1)
        danmuView.animationHelper?.onTap(layout, t1.id)
    }
}

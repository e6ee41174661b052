/*
 * Handles a tap on the right team. When the network is available and the danmu view holds a
 * program, the second team is set on the match panel and its id goes to the layout's tap
 * animation.
 */
package com.tencent.wegame.livestream.chatroom

import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.livestream.chatroom.anim666.Match666AnimationLayout

internal class RightTeamClickListener(
    private val view: TextView,
    private val danmuView: MatchDanmuView,
    private val layout: Match666AnimationLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Without network, a default toast is shown and nothing else happens.
        if (!NetworkUtils.isNetworkAvailable(view.context)) {
            ToastUtil.showDefaultToast()
            return
        }
        // A null program stops the tap silently.
        val program = danmuView.program ?: return

        // Index 1 is the right team; a null team list or one shorter than two ends the tap.
        val t2 = program.teamList?.getOrNull(1) ?: return

        danmuView.matchPanel?.setTeam(t2)
        danmuView.animationHelper?.onTap(layout, t2.id)
    }
}

package com.tencent.wegame.livestream.home.item

import android.view.View

class AutoDismissConsumer(private val overlay: OverlayStateMapper, private val views: List<View>)
    : h.a.r.d_2<h.a.p.b_2> {

    override fun a(disposable: h.a.p.b_2?) {
        // Hides each overlay view while the follow prompt can show.
        views.forEach {
            it.visibility = View.INVISIBLE
            overlay.mapper.outer.logger.log("auto dismiss $it")
        }
    }
}

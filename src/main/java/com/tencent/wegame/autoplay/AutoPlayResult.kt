/*
 * One filter pass's outcome: at most one view to play, plus views to stop.
 */
package com.tencent.wegame.autoplay

import android.view.View

class AutoPlayResult {
    var playView: View? = null
    val stopViews: MutableList<View> = ArrayList()
}

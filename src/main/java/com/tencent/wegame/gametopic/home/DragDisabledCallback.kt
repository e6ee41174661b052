/*
 * Stops the user from dragging an AppBarLayout by answering every drag check with false.
 */
package com.tencent.wegame.gametopic.home

import android.support.design.widget.AppBarLayout

class DragDisabledCallback internal constructor() : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}

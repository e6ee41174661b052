/*
 * Paints a whole SurfaceView in one colour by locking its canvas, filling it and posting it back;
 * setBkgColor stores the colour and repaints at once.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView

/** The bullet-comment area's background in the match panel: a surface filled with one color, drawn again on redraw(). */
class MySurfaceVivew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {
    private var bkgColor = Color.BLACK

    fun setBkgColor(color: Int) {
        bkgColor = color
        redraw()
    }

    fun redraw() {
        // While the surface does not exist, lockCanvas gives null and the paint is skipped until a
        // later redraw().
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(bkgColor)
        holder.unlockCanvasAndPost(canvas)
    }
}

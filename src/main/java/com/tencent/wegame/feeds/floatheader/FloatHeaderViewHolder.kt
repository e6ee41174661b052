/*
 * Contract for reading and setting a float header's height and for being told when that height
 * changes.
 */
package com.tencent.wegame.feeds.floatheader

public interface FloatHeaderViewHolder {
    fun getFloatHeaderHeight(): Int

    fun setFloatHeaderHeight(height: Int)

    fun addListener(listener: FloatHeaderListener)

    interface FloatHeaderListener {
        fun onHeightChanged()
    }
}

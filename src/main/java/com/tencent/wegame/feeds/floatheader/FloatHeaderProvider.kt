/*
 * Lets a class expose its float header view holder, or null.
 */
package com.tencent.wegame.feeds.floatheader

public interface FloatHeaderProvider {
    fun getFloatHeaderViewHolder(): FloatHeaderViewHolder?
}

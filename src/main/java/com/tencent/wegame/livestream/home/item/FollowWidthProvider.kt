/*
 * Reads the live_list_user_follow_width_minus dimension in pixels, as an () -> Int reading
 * resources again on every call.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.livestream.R

internal class FollowWidthProvider(private val context: Context) : () -> Int {

    override fun invoke(): Int {
        return getFollowWidth()
    }

    fun getFollowWidth(): Int = context.resources.getDimensionPixelSize(R.dimen.live_list_user_follow_width_minus)

}

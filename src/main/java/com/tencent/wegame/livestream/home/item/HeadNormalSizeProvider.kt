/*
 * Reads the live_list_user_head_normal_size dimension in pixels, as an () -> Int re-reading
 * resources on each call.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.livestream.R

internal class HeadNormalSizeProvider(private val context: Context) : () -> Int {

    override fun invoke(): Int {
        return getHeadNormalSize()
    }

    fun getHeadNormalSize(): Int =
            context.resources.getDimensionPixelSize(R.dimen.live_list_user_head_normal_size)
}

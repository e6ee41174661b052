/*
 * Reads the live_list_user_head_max_size dimension in pixels, as an () -> Int re-reading resources
 * each call.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.livestream.R

internal class HeadMaxSizeProvider(private val context: Context) : () -> Int {

    override fun invoke(): Int {
        return getHeadMaxSize()
    }

    fun getHeadMaxSize(): Int = context.resources.getDimensionPixelSize(R.dimen.live_list_user_head_max_size)
}

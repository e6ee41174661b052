/*
 * Returns, on each call, the first list item's top margin in whole pixels from the dimension
 * resource.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.livestream.R

class TopMarginProvider(private val context: Context) : Function0<Int> {
    override fun invoke(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.live_list_first_item_margin_top)
    }
}

/*
 * Section factory that builds a PlaceholderAdapter around the fragment's recently-used view, so
 * that section appears only while its controller has content.
 */
package com.tencent.wegame.gamepage

import adapter.merge.PlaceholderAdapter as ContainerAdapter
import adapter.merge.RecyclerSectionController

internal class AdapterFactory(val fragment: LOLDataFragment) : RecyclerSectionController.SectionFactory {

    override fun create(): PlaceholderAdapter {
        // The two flags go to PlaceholderAdapter's notifyDataSetChanged and notifyItemRangeChanged
        // parameters, in that order.
        return PlaceholderAdapter(
                this,
                ContainerAdapter(fragment.recentlyUsedController.view),
                true,
                false)
    }

}

/*
 * Builds the fragment for one tab page from its bean. It stamps the tab type and background URL
 * into the fragment's arguments so the fragment can read them.
 */
package com.tencent.wegame.livestream.home

import android.os.Bundle
import android.support.v4.app.Fragment
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegame.widgets.viewpager.TabPagerItem

class TabBaseItem internal constructor(private val bean: TabBaseBean,
                                       id: String, title: String, tag: Any?) : TabPagerItem(id, title, tag) {
    override fun createFragment(): Fragment {
        val fragment = bean.buildTabFragment()
        // Existing arguments from buildTabFragment are kept; only these two keys are added or
        // overwritten.
        val args = fragment.arguments ?: Bundle()
        args.putInt(Property.tab_type.name, bean.type)
        args.putString(Property.tab_bkg_url.name, bean.bkgPicUrl)
        fragment.arguments = args
        return fragment
    }
}

/*
 * A moment list fragment that loads its data through OwnerMomentProvider, shows EmptyStateItem
 * when there is nothing to display, and reloads the list whenever its tab is reselected or the
 * host activity's title is tapped.
 */
package com.tencent.wegame.moment.fmmoment

import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.views.EmptyStateItem

open class OwnerMomentFragment : BaseMomentFragment(), EventListener2, MomentMainFragment.TabRefreshListener {

    override fun onTabReselected() {
        refreshList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun configureBuilder(builder: DSFragmentConfig.Builder): DSFragmentConfig.Builder {
        with(builder) {
            setLoaderClazz(OwnerMomentProvider::class.java)
            setEmptyItemClazz(EmptyStateItem::class.java)
        }
        return builder
    }
}

/*
 * Creates the recommend label row for a list fragment, using the fragment's context; params are
 * ignored.
 */
package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource

class RecommendLabelFactory: EmptyListDelegate() {
    override fun createAdapter(fragment: DSListFragment, params: ExtraSource): AdapterItem {
        return RecommendLabelItem(fragment.context!!)
    }
}

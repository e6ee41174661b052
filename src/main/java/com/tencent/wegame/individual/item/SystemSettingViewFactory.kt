/*
 * Supplies a system notification setting row to a list fragment through the empty-list delegate
 * hook.
 */
package com.tencent.wegame.individual.item

import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate

class SystemSettingViewFactory : EmptyListDelegate() {
    override fun createAdapter(fragment: DSListFragment, ctx: ExtraSource): AdapterItem {
        // Throws if the fragment has no context.
        return SystemSettingItem(fragment.context!!)
    }
}

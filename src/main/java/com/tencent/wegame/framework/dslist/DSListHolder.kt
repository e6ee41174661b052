/*
 * Holds one list configuration, built when the companion is first accessed. It wires this
 * package's empty, toast and hit-bottom classes into a refreshable list with auto load-more on and
 * pull-down not always disallowed.
 */
package com.tencent.wegame.framework.dslist

import com.tencent.wegame.dslist.DSFragmentConfig as DSListArgs

open class DSListHolder {

    companion object {
        val args: DSListArgs =
            DSListArgs.Builder(R.layout.fragment_wg_refreshable_list)
                .setEmptyItemClazz(EmptyListItem::class.java)
                .setToastClazz(ToastMessageHandler::class.java)
                .setHitBottomClazz(HitBottomItem::class.java)
                .setAutoLoadMore(true)
                .setAlwaysDisallowPullDown(false)
                .build()

    }
}

/*
 * Shows the follow list as a DS list page with page reporting. Each UserInfo tagged UserFollowList
 * by the loader is rendered as a FollowUserItem.
 */
package com.tencent.wegame.moment.follow

import android.content.Context
import android.os.Bundle
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.moment.fmmoment.followitem.UserInfo
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

class FollowListFragment : DSListFragment(), ReportablePage {
    override val reportMode: ReportMode
        get() = ReportMode.EI_WITH_DURATION

    override val pageName: String
        get() = "01004013"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binds UserInfo items keyed UserFollowList to FollowUserItem before the list creates its
        // views; the key matches the tag set in FollowListBeanSource.
        ViewBinderRegistry.getInstance().registerKeyedFactory(UserInfo::class.java, "UserFollowList", FollowUserItemFactory.creator)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class FollowUserItemFactory : ItemFactory<UserInfo> {
        override fun createItem(context: Context, followUserItemType: UserInfo): FollowUserItem {
            return FollowUserItem(context, followUserItemType)
        }

        companion object {

            /**
             * One shared factory instance serves every registration.
             */
            val creator = FollowUserItemFactory()
        }
    }
}

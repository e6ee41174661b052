/*
 * Shows a list of PushLiveInfo entries in a DSListFragment whose data comes from
 * LivePushListLoader. dispatchCreate styles the status bar and reuses the watch-history layout. It
 * then registers the factory that turns each PushLiveInfo into a LivePushItem and only after that
 * inserts the fragment, so the binder is in place before items are bound.
 */
package com.tencent.wegame.livestream.chatroom

import android.support.v4.app.Fragment
import view.registry.ViewBinderRegistry
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.protocol.PushLiveInfo

class SetLivePushListActivity : AppBaseActivity() {

    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setNavigationEnabled(true)
        setContentView(LayoutIds.activity_watch_history_list)
        setTitle(ResourceUtils.getString(LiveStreamStringIds.my_attention_activity_1))

        // The factory yields null for anything that is not a PushLiveInfo.
        ViewBinderRegistry.getInstance().registerFactory(PushLiveInfo::class.java) { ctx, info ->
            if (info is PushLiveInfo) {
                LivePushItem(ctx, info)
            } else null
        }

        showListFragment()
    }

    private fun showListFragment() {
        try {
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved, and any exception thrown here is only printed.
            supportFragmentManager.beginTransaction()
                    .replace(LivestreamViewIds.content_view_stub, createListFragment())
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun createListFragment(): Fragment {
        val fragment = DSListFragment()

        val builder = DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs())
        builder.setLoaderClazz(LivePushListLoader::class.java)

        // The loader class and the shared DS list arguments reach the fragment through its
        // arguments bundle.
        fragment.arguments = builder.build().toBundle()
        return fragment
    }
}

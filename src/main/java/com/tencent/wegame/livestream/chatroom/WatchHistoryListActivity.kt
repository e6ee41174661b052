/*
 * Shows the watch history as a list. dispatchCreate styles the status bar, registers a factory
 * that turns each Watch into a WatchHistoryItem and then places a WatchHistoryListFragment in
 * content_view_stub. The fragment receives the shared DS list arguments plus an offset parameter
 * of 0 and loads its data through WatchHistoryLoader. The class is open for subclassing.
 */
package com.tencent.wegame.livestream.chatroom

import android.support.v4.app.Fragment
import view.registry.ViewBinderRegistry
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.protocol.Watch
import org.jetbrains.anko.bundleOf

open class WatchHistoryListActivity : AppBaseActivity() {
    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setNavigationEnabled(true)
        setContentView(LayoutIds.activity_watch_history_list)

        setTitle(ResourceUtils.getString(LiveStreamStringIds.watch_history_list_activity))
        // Registration happens before the fragment is added, so Watch items already have a binder;
        // any other type gets null.
        ViewBinderRegistry.getInstance().registerFactory(Watch::class.java) { ctx, watch ->
            if (watch is Watch) {
                WatchHistoryItem(ctx, watch)
            } else null
        }

        showListFragment()
    }

    private fun showListFragment() {
        try {
            // The transaction is committed even if state was already saved, and failures are
            // printed and not rethrown.
            supportFragmentManager.beginTransaction()
                    .replace(LivestreamViewIds.content_view_stub, createListFragment())
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun createListFragment(): Fragment {
        val fragment = WatchHistoryListFragment()

        val builder = DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs())

        // The params bundle carries offset 0 into the fragment configuration alongside the shared
        // arguments.
        builder.setParams(bundleOf("offset" to 0))

        builder.setLoaderClazz(WatchHistoryLoader::class.java)

        fragment.arguments = builder.build().toBundle()
        return fragment
    }
}

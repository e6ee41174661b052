/*
 * Prepares the game topic plugin when the app starts. The event bus's Gson is rebuilt with the
 * adapter factory for TopicTabBaseBean, debug mode is turned off on the two debug views, and a
 * factory is registered so TopicBanner beans are bound to banner items.
 */
package com.tencent.wegame.gametopic

import android.content.Context
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gametopic.protocol.TopicBanner
import com.tencent.wegame.gametopic.protocol.TopicTabBaseBean
import com.tencent.wegame.gametopic.view.DebugFrameLayout
import com.tencent.wegame.gametopic.view.DebugNestedScrollView
import view.registry.ViewBinderRegistry
import app.init.PluginInfo

class GameTopicInitializer : PluginInfo {
    override fun initialize(app: Context) {
        // newBuilder() keeps the existing Gson configuration and adds the TopicTabBaseBean
        // factory, and the rebuilt instance replaces the old one on the event bus.
        CoreContext.getEventBus().run { setGson(getGson().newBuilder().registerTypeAdapterFactory(TopicTabBaseBean.gsonTypeAdapterFactory).create()) }
        DebugFrameLayout.setDebugEnabled(false)
        DebugNestedScrollView.debugEnabled = false

        ViewBinderRegistry.getInstance().registerFactory(TopicBanner::class.java, TopicBannerViewFactory)
    }
}

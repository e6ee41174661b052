/*
 * Plugs the moment module into the app at initialization. It registers a fresh menu service and a
 * fresh moment service with the ServiceLocator. It then registers three keyed item factories with
 * the ViewBinderRegistry, so lists can turn FeedBean and FollowBean data into views by scene key.
 * Both feed scenes share createFeedItem for ordinary feeds.
 */
package com.tencent.wegame.moment

import android.content.Context
import app.adapter.data.ItemFactory
import app.adapter.core.AdapterItem
import view.registry.ViewBinderRegistry
import app.init.PluginInfo
import app.service2.ServiceLocator
import app.log2.Logger
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.FollowBean
import com.tencent.wegame.service.business.MomentMenuServiceProtocol
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.wegame.layoutids.FeedAdapter as FeedItemSpec

/**
 * Moment模块插件的注册者
 */
class MomentModuleRegistrar : PluginInfo {
    companion object {
        private val LOG = Logger.TaggedLogger("Moment", "MomentModuleImpl")
    }

    override fun initialize(context: Context?) {
        ServiceLocator.getInstance()
                .register(MomentServiceProtocol::class.java, MomentModuleService())
        ServiceLocator.getInstance()
                .register(MomentMenuServiceProtocol::class.java, MomentMenuService())

        // In the "MomentBeanScene" scene, every FeedBean becomes a plain FeedItem, whether or not
        // it is a top feed.
        ViewBinderRegistry.getInstance().registerKeyedFactory(FeedBean::class.java, "MomentBeanScene",  object: ItemFactory<FeedBean> {
            override fun createItem(ctx: Context, bean: FeedBean): FeedItemSpec<FeedBean> {
                return createFeedItem(ctx,bean)
            }
        })

        // In the "MomentTopBeanScene" scene, beans flagged isTopFeed get a FeedTopView and all
        // others get the same FeedItem as the plain scene.
        ViewBinderRegistry.getInstance().registerKeyedFactory(FeedBean::class.java, "MomentTopBeanScene",object : ItemFactory<FeedBean>{
            override fun createItem(ctx: Context, bean: FeedBean): AdapterItem {
                if (bean.isTopFeed){
                    return com.tencent.wegame.moment.fmmoment.item.FeedTopView(ctx,bean)
                }else{
                    return createFeedItem(ctx,bean)
                }
            }

        })

        // FollowBean items are delegated to the FollowItemFactory singleton, which chooses a view
        // by the bean's type.
        ViewBinderRegistry.getInstance().registerKeyedFactory(FollowBean::class.java,"FollowRecommendBeanScene",FollowItemFactory)
    }

    /**
     * This is the shared builder for non-top feed items, used by both FeedBean scenes above.
     */
    fun createFeedItem(ctx:Context,bean:FeedBean):FeedItemSpec<FeedBean>{
        return com.tencent.wegame.moment.fmmoment.item.FeedItem(ctx,bean)
    }
}

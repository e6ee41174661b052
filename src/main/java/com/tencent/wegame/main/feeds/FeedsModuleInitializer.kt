/*
 * Sets up the feeds module at plugin start. It teaches the event bus's Gson to pick a concrete
 * ParentFeedsEntity subclass from the nested "feed_base.content_type" field. It also adds the feed
 * card classes to the ViewItemBuilder type registry and registers FeedsServiceProtocolImpl with
 * the ServiceLocator. initialize does the type registration before the service registration. The
 * work runs once per initialize call and touches only shared registries, so any JSON parsing or
 * item building that runs before it lacks these subtypes.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import app.service2.ServiceLocator
import app.init.PluginInfo
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory as FeedTypeBuilder
import com.tencent.wegame.feeds.viewitem.ViewItemBuilder
import com.tencent.wegame.main.feeds.cards.BannerFeedItem
import com.tencent.wegame.main.feeds.cards.BigNewsViewItem
import com.tencent.wegame.main.feeds.cards.BigVideoViewItem
import com.tencent.wegame.main.feeds.cards.LiveFeedsItem
import com.tencent.wegame.main.feeds.cards.NewsFeedItem
import com.tencent.wegame.main.feeds.cards.OperateActiveFeedsViewType
import com.tencent.wegame.main.feeds.cards.SmallNewsFeedsViewType
import com.tencent.wegame.main.feeds.cards.ThreeImageFeedsItem
import com.tencent.wegame.main.feeds.cards.TopicFeedViewItem
import com.tencent.wegame.main.feeds.cards.VideoFeedItem
import com.tencent.wegame.main.feeds.cards.VideoFeedsItem
import com.tencent.wegame.main.feeds.cards.WeeklyReportViewItem
import com.tencent.wegame.main.feeds.activefeeds.TopicTagItemView
import com.tencent.wegame.main.feeds.entity.FeedType
import com.tencent.wegame.main.feeds.entity.LiveFeedsEntity
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import com.tencent.wegame.main.feeds.entity.OperateAcitiveFeedsEntity
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity
import com.tencent.wegame.main.feeds.entity.ThreeImageFeedsEntity
import com.tencent.wegame.main.feeds.entity.TopicFeedsEntity
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegame.main.feeds.entity.WeeklyReportEntity
import com.tencent.wegame.service.business.FeedsServiceProtocol

class FeedsModuleInitializer: PluginInfo {

    /**
     * Registers parsing and view types first, then publishes the feeds service implementation for
     * lookup through ServiceLocator.
     */
    override fun initialize(mContext: Context) {
        registerFeedsTypes()
        ServiceLocator.getInstance().register(FeedsServiceProtocol::class.java, FeedsServiceProtocolImpl())
    }

    /**
     * 注册信息流类型，建立类型与类的关系
     */
    private fun registerFeedsTypes() {
        // 按信息流父类 ParentFeedsEntity 中的子类型字段（content_type字段）注册子类型
        val builder: FeedTypeBuilder<ParentFeedsEntity> = FeedTypeBuilder.of(ParentFeedsEntity::class.java, "feed_base.content_type")
        // Each label is the decimal string of a FeedType id, matched against content_type. A JSON
        // object whose feed_base.content_type equals the ArticalNews id becomes a NewsFeedsEntity,
        // and the VideoNews id maps to VideoFeedsEntity, and so on.
        builder.register(NewsFeedsEntity::class.java, FeedType.ArticalNews.getTypeId().toString())
        builder.register(VideoFeedsEntity::class.java, FeedType.VideoNews.getTypeId().toString())
        builder.register(OperateAcitiveFeedsEntity::class.java, FeedType.OpActivity.getTypeId().toString())
        builder.register(LiveFeedsEntity::class.java, FeedType.LiveChannel.getTypeId().toString())
        builder.register(WeeklyReportEntity::class.java, FeedType.WeeklyReport.getTypeId().toString())
        builder.register(TopicFeedsEntity::class.java, FeedType.TopicType.getTypeId().toString())

        // Inside run the event bus is the receiver. Gson.newBuilder starts from the bus's current
        // Gson settings, adds the subtype factory, and the rebuilt Gson replaces the old one on
        // the bus, so earlier configuration is kept.
        CoreContext.getEventBus().run { setGson(getGson().newBuilder().registerTypeAdapterFactory(builder).create()) }

        // 注册 FeedsItem 类型
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(BigVideoViewItem::class.java)
        // registerSubType receives only the item class. TopicTagItemView, registered below, names
        // its entity class through its @ViewItemType annotation rather than here.
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(SmallNewsFeedsViewType::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(VideoFeedsItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(BigNewsViewItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(OperateActiveFeedsViewType::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(LiveFeedsItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(WeeklyReportViewItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(TopicFeedViewItem::class.java)
        // TopicTagItemView's entity, TopicTagFeeds, has no content_type label on the Gson builder
        // above.
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(TopicTagItemView::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(NewsFeedItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(VideoFeedItem::class.java)
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(BannerFeedItem::class.java)

        // Adds the three-image entity to the same subtype builder, and its card class to the same
        // view registry, as the entries above.
        builder.register(ThreeImageFeedsEntity::class.java, FeedType.ThreeImageType.getTypeId().toString())
        ViewItemBuilder.Builder.InstanceHolder.typeRegistry.registerSubType(ThreeImageFeedsItem::class.java)
    }
}

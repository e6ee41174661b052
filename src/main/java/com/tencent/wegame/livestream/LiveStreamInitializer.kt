/*
 * Registers the live-stream module with the app's shared registries when the plugin is
 * initialized. It maps tab and feed bean classes to string type keys and binds item factories and
 * view types, so list adapters can turn each bean into a list item. It also registers the
 * live-stream service and adds two URL fixers to the open SDK. The nested factory objects each
 * wrap one bean type into one item class. The companion object holds process-wide state for the
 * module's screens: a list config built once, a per-user cache key for the tab list, a volume
 * flag, and a method that builds a preconfigured video player.
 */
package com.tencent.wegame.livestream

import android.content.Context
import android.widget.ImageView
import android.text.TextUtils
import com.tencent.wegame.dslist.DSFragmentConfig as DSListArgs
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.framework.dslist.LoadMoreItem
import com.tencent.wegame.videoplayer.core.VideoBuilder as PlayerConfig
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.livestream.home.item.DayMatchCountItem
import com.tencent.wegame.livestream.home.item.DayMatchCountBean
import com.tencent.wegame.livestream.home.item.DefaultSeasonHeaderBean
import com.tencent.wegame.livestream.home.item.DefaultSeasonHeaderItem
import com.tencent.wegame.livestream.home.item.HeroTagItem
import com.tencent.wegame.livestream.home.item.LOLSeasonHeaderBean
import com.tencent.wegame.livestream.home.item.LiveCardItem
import com.tencent.wegame.livestream.home.item.LiveFollowOrRecommendItem
import com.tencent.wegame.livestream.home.item.LiveCandidateSplitItem
import com.tencent.wegame.livestream.home.item.LiveLabelFilterTagItem
import com.tencent.wegame.livestream.home.item.LiveStreamAnchorItem
import com.tencent.wegame.livestream.home.item.LiveTagHeaderItem
import com.tencent.wegame.livestream.home.item.LolSeasonHeaderItem
import com.tencent.wegame.livestream.home.item.MatchVsItem
import com.tencent.wegame.livestream.home.item.ReplayItem
import com.tencent.wegame.livestream.home.item.GameHeroesHeaderDelegate
import com.tencent.wegame.livestream.home.MatchGameItem
import com.tencent.wegame.livestream.attention.item.RecommendAnchorItem
import com.tencent.wegame.livestream.protocol.H5TabBean
import com.tencent.wegame.livestream.protocol.LiveBean
import com.tencent.wegame.livestream.protocol.LiveCandidateSplitBean
import com.tencent.wegame.livestream.protocol.LiveGameTabBean
import com.tencent.wegame.livestream.protocol.LiveRecommendAnchorBean
import com.tencent.wegame.livestream.protocol.LiveRecommendTabBean
import com.tencent.wegame.livestream.protocol.MatchGame
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.bean.FeedBaseBean
import com.tencent.wegame.service.business.bean.LiveHeroLabel
import com.tencent.wegame.service.business.bean.LiveLabel
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegame.livestream.home.view.behavior.BehaviorDimens
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry
import app.log2.Logger
import app.init.PluginInfo
import app.service2.ServiceLocator
import app.lifecycle.DestroyStatus

/**
 * Lookups by these type keys or bean classes find the live-stream entries only after initialize
 * has run.
 */
class LiveStreamInitializer : PluginInfo {

    override fun initialize(context: Context) {

        // Each call maps a string type key to a concrete TabBaseBean subclass, so a tab tagged "1"
        // is read as a LiveRecommendTabBean; what a key already taken elsewhere does depends on
        // the registry.
        TabBaseBean.typeRegistry().run {
            register(LiveRecommendTabBean::class.java, "1")
            register(LiveGameTabBean::class.java, "3")
            register(H5TabBean::class.java, "2")
        }

        FeedBaseBean.typeRegistry().run {
            register(LiveBean::class.java, "0")
            // 1.toString() gives the key "1", in the same form as the literal keys; it lives in
            // the feed registry, separate from the tab registry where "1" means
            // LiveRecommendTabBean.
            register(LiveCandidateSplitBean::class.java, 1.toString())
        }

        // 直播
        ViewBinderRegistry.getInstance().let { registry: ViewBinderRegistry ->
            registry.registerFactory(LiveBean::class.java, LiveItemFactory)
            registry.registerFactory(LiveCandidateSplitBean::class.java, LiveCandidateSplitItemFactory)
            registry.registerFactory(LiveRecommendAnchorBean::class.java, LiveRecommendAnchorItemFactory)

            registry.registerFactory(LiveStreamInfo::class.java, LiveStreamInfoItemFactory)
            // registerViewType registers an item class on its own, with no bean class bound to it
            // here.
            registry.registerViewType(LiveFollowOrRecommendItem::class.java)

            registry.registerFactory(LiveLabel::class.java, LiveLabelItemFactory)
            registry.registerFactory(LiveHeroLabel::class.java, LiveHeroLabelItemFactory)
            registry.registerViewType(GameHeroesHeaderDelegate::class.java)

            registry.registerViewType(LiveTagHeaderItem::class.java)

            registry.registerViewType(DayMatchCountItem::class.java)
            // DayMatchCountItem is the only item here that also gets an explicit layout id, keyed
            // by the view type derived from its class.
            registry.registerLayoutId(ViewBinderRegistry.getViewType(DayMatchCountItem::class.java),
                    DayMatchCountItem.layoutId)
            registry.registerFactory(DayMatchCountBean::class.java, DayMatchCountItemFactory)

            registry.registerFactory(LOLSeasonHeaderBean::class.java, LOLSeasonHeaderItemFactory)
            registry.registerFactory(DefaultSeasonHeaderBean::class.java, DefaultSeasonHeaderItemFactory)

            // Program has two factories: this plain one yields MatchVsItem, while the keyed one
            // below yields ReplayItem under "scene_replay", so the same bean renders differently
            // depending on the key a list asks for.
            registry.registerFactory(Program::class.java, ProgramItemFactory)

            registry.registerKeyedFactory(Program::class.java, "scene_replay", SceneReplayItemFactory)

            registry.registerFactory(MatchGame::class.java, MatchGameItemFactory)

        }

        // Callers that look up LiveStreamServiceProtocol through ServiceLocator receive the
        // LiveStreamService object.
        ServiceLocator.getInstance().register(LiveStreamServiceProtocol::class.java, LiveStreamService)

        OpenSDK.getInstance().addFixer(ChatRoomJumpHandler())

        // LiveTabDetailJumpHandler is the fixer that may rewrite live_tab_detail links into
        // live_tag_detail links.
        OpenSDK.getInstance().addFixer(LiveTabDetailJumpHandler())
    }

    /**
     * Each factory object is a stateless singleton that only constructs its item from the context
     * and the bean; the registrations in initialize refer to these objects.
     */
    object ProgramItemFactory : ItemFactory<Program> {
        override fun createItem(context: Context, bean: Program): MatchVsItem {
            return MatchVsItem(context, bean)
        }
    }

    /**
     * This factory is reached only through the "scene_replay" key, not through the plain Program
     * registration.
     */
    object SceneReplayItemFactory : ItemFactory<Program> {
        override fun createItem(context: Context, bean: Program): ReplayItem {
            return ReplayItem(context, bean)
        }
    }

    object MatchGameItemFactory : ItemFactory<MatchGame> {
        override fun createItem(context: Context, bean: MatchGame): MatchGameItem {
            return MatchGameItem(context, bean)
        }
    }

    object LiveItemFactory : ItemFactory<LiveBean> {
        override fun createItem(context: Context, bean: LiveBean): LiveCardItem {
            return LiveCardItem(context, bean)
        }
    }

    object LiveCandidateSplitItemFactory : ItemFactory<LiveCandidateSplitBean> {
        override fun createItem(context: Context, bean: LiveCandidateSplitBean): LiveCandidateSplitItem {
            return LiveCandidateSplitItem(context, bean)
        }
    }

    object LiveRecommendAnchorItemFactory : ItemFactory<LiveRecommendAnchorBean> {
        override fun createItem(context: Context, bean: LiveRecommendAnchorBean): RecommendAnchorItem {
            return RecommendAnchorItem(context, bean)
        }
    }

    object LiveStreamInfoItemFactory : ItemFactory<LiveStreamInfo> {
        override fun createItem(context: Context, bean: LiveStreamInfo): LiveStreamAnchorItem {
            return LiveStreamAnchorItem(context, bean)
        }
    }

    object LiveLabelItemFactory : ItemFactory<LiveLabel> {
        override fun createItem(context: Context, bean: LiveLabel): LiveLabelFilterTagItem {
            return LiveLabelFilterTagItem(context, bean)
        }
    }

    object LiveHeroLabelItemFactory : ItemFactory<LiveHeroLabel> {
        override fun createItem(context: Context, bean: LiveHeroLabel): HeroTagItem {
            return HeroTagItem(context, bean)
        }
    }

    object DayMatchCountItemFactory : ItemFactory<DayMatchCountBean> {
        override fun createItem(context: Context, bean: DayMatchCountBean): DayMatchCountItem {
            return DayMatchCountItem(context, bean)
        }
    }

    object LOLSeasonHeaderItemFactory : ItemFactory<LOLSeasonHeaderBean> {
        override fun createItem(context: Context, bean: LOLSeasonHeaderBean): LolSeasonHeaderItem {
            return LolSeasonHeaderItem(context, bean)
        }
    }

    object DefaultSeasonHeaderItemFactory : ItemFactory<DefaultSeasonHeaderBean> {
        override fun createItem(context: Context, bean: DefaultSeasonHeaderBean): DefaultSeasonHeaderItem {
            return DefaultSeasonHeaderItem(context, bean)
        }
    }

    companion object {
        /**
         * It is assigned once in the init block below, so every caller of getDsListArgs gets the
         * same instance.
         */
        private val dsListArgs: DSListArgs

        /**
         * The key is recomputed on each read, so it follows the current session; a user id of 42
         * gives "live_stream_tab_list_cache_42", which keeps cached tab lists of different
         * accounts apart.
         */
        val tabListCacheKey: String
            get() {
                val serviceHandle = ServiceLocator.get(SessionServiceProtocol::class.java)
                return "live_stream_tab_list_cache_" + serviceHandle.userId()
            }
        /**
         * This is a process-wide flag that starts false; the private setter means only
         * setVolumeOpen can change it.
         */
        var isVolumeOpen: Boolean = false
            private set

        init {
            // The config starts from DSListHolder.args and only swaps in LoadMoreItem as the
            // load-more class, so all other settings stay as in the shared defaults.
            val builder = DSListArgs.Builder(DSListHolder.args)
            builder.setLoadMoreClazz(LoadMoreItem::class.java)
            dsListArgs = builder.build()
        }

        fun getDsListArgs(): DSListArgs {
            return dsListArgs
        }

        fun setVolumeOpen(volumeOpen: Boolean) {
            isVolumeOpen = volumeOpen
            Logger.info("live", "isVolumeOpen set to $isVolumeOpen")
        }

        fun createPlayer(context: Context, id: Long): VideoPlayer {
            val videoPlayer = VideoPlayerFactory.instance


            val builder = PlayerConfig.createDefault()
            // With autoplay off, nothing plays until a caller starts it; the screen is kept on
            // while the player is active.
            builder.isAutoPlay = false
            builder.keepScreenOn = true
            builder.showControlView = false
            builder.enableGesture = false
            // Custom views for the loading, network-change, error and open-player states are
            // passed as classes, not as instances.
            builder.loadingViewClass = WGVideoLoadingView::class.java
            builder.netChangeHintViewClass = WGNetChangeHintView::class.java
            builder.errorViewClass = WGVideoPlayErrorView::class.java
            builder.openPlayerViewClass = WGVideoOpenPlayerView::class.java
            builder.showTitleBar = false
            builder.hasDanmu = false
            builder.showBattery = false
            builder.isRetryable = true
            // The factory allows every player three retries.


            builder.setImageLoader(object : PlayerConfig.ImageLoader {
                override fun loadImage(view: ImageView?, imageUrl: String?) {
                    // Returning here stops an image request from being started against a context
                    // that reports it is already destroyed.
                    if (context is DestroyStatus && (context as DestroyStatus).alreadyDestroyed()) {
                        return
                    }

                    // TextUtils.isEmpty is true for both a null and an empty URL, so either one
                    // skips loading.
                    if (view == null || TextUtils.isEmpty(imageUrl)) {
                        return
                    }
                    // The cover image is resized to the BehaviorDimens cover width and height for
                    // this context before it is put into the view.
                    RequestManager.with(context)
                            .load(imageUrl)
                            .override(BehaviorDimens.coverWidth(context), BehaviorDimens.coverHeight(context))
                            .into(view)
                }
            })
            // The player is created from the shared VideoPlayerFactory instance with the IJK
            // player type and the config built above.
            return videoPlayer.createPlayer(context, builder, PlayerType2.IJK)!!
        }
    }

}

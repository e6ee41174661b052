/*
 * Shows a live-stream list filtered by one tag, with the tab id, tag id and title read from query
 * parameters of the launching intent's data uri. initContent sets the layout and the title, then
 * places a list fragment built from those ids into the content container. When an
 * AutoPlayListFragment attaches, this activity registers itself as its player provider. Every
 * getVideoPlayer call creates a player and sets videoPlayerActive, and onDestroy releases through
 * VideoPlayerFactory only when that flag is set.
 */
package com.tencent.wegame.livestream.home

import android.support.v4.app.Fragment
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.layoutids.LayoutIds as LivestreamLayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.home.item.LiveHeroContainerItem
import com.tencent.wegame.livestream.protocol.LiveBeanListLoader
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.service.business.VideoPlayerProvider
import org.jetbrains.anko.bundleOf

class LiveTagDetailActivity : AppBaseActivity(), VideoPlayerProvider {
    /**
     * A missing data uri or a missing parameter gives an empty string. The value is read lazily on
     * first use, so the intent is already in place when it is read.
     */
    private val tabId: String by lazy {
        intent?.data?.getQueryParameter(Property.tab_id.name) ?: ""
    }
    private val tagId: String by lazy {
        intent?.data?.getQueryParameter(Property.tag_id.name) ?: ""
    }
    private val tagName: String by lazy {
        intent?.data?.getQueryParameter(Property.tag_name.name) ?: ""
    }
    /**
     * The tag carries the tab and tag ids, so log lines from different tag pages can be told
     * apart.
     */
    private val logger: ALog.ALogger by lazy {
        ALog.ALogger("live", "${javaClass.simpleName}|$tabId|$tagId")
    }


    /**
     * The config is turned into the fragment's arguments bundle before the fragment is attached,
     * so the list reads the tab and tag ids from its own arguments.
     */
    private fun createListFragment(): Fragment {
        val fragment = AutoPlayListFragment()

        val listArgs = LiveStreamInitializer.getDsListArgs()

        var builder = DSFragmentConfig.Builder(listArgs)
        // tab_type 3, the fragment name and the black-colour filter flag are the same on every tag
        // page; only tab_id and tag_id change between launches.
        builder.setParams(bundleOf(Property.tab_id.name to tabId,
                Property.tab_type.name to 3,
                Property.tab_fragment_name.name to "LiveTagDetailFragment",
                Property.tag_id.name to tagId,
                Property.filter_tag_color_is_black.name to true))
        builder.setLoaderClazz(LiveBeanListLoader::class.java)
        builder.setHitBottomClazz(LiveHeroContainerItem::class.java)

        fragment.arguments = builder.build().toBundle()
        return fragment
    }

    /**
     * getVideoPlayer sets this flag and releaseVideoPlayer clears it. It stops onDestroy from
     * calling the factory's release when this page never handed out a player.
     */
    private var videoPlayerActive = false

    private fun releaseVideoPlayer() {
        if (!videoPlayerActive) return
        logger.debug("[tryToReleaseVideoPlayer] about to release video player")
        VideoPlayerFactory.instance.release()
        this.videoPlayerActive = false
    }

    override fun getVideoPlayer(streamType: Long): VideoPlayer {
        val context = themeContext!!
        val player = LiveStreamInitializer.createPlayer(context, streamType)
        logger.debug( "[getPlayer] about to create video player")
        this.videoPlayerActive = true
        return player
    }

    /**
     * Only an AutoPlayListFragment gets this activity as its player provider; other fragments
     * attach unchanged.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)

        (fragment as? AutoPlayListFragment)?.setPlayerProvider(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseVideoPlayer()
    }

    override fun initContent() {
        super.initContent()
        setContentView(LivestreamLayoutIds.activity_fragment_container)
        // An empty tag name falls back to the generic title string resource.
        setActionBarTitle(tagName.takeIf { it.isNotEmpty() }
                ?: ResourceUtils.getString(LiveStreamStringIds.live_tag_detail_activity))
        setBarVisible(true)

        replaceContentFragment(createListFragment())
    }

    private fun replaceContentFragment(fragment: Fragment) {
        logger.debug("[replaceContentFragment] fragment=$fragment")
        // The replace is committed allowing state loss. Any exception is printed and the container
        // is left as it was.
        try {
            supportFragmentManager.beginTransaction()
                    .replace(LivestreamViewIds.content_view_stub, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/*
 * Serves the live stream module to other modules as a singleton implementing
 * LiveStreamServiceProtocol. Players come from LiveStreamInitializer. Follow queries and updates
 * go through this module's protocol functions with a fixed log tag, and two private classes adapt
 * their results back to the caller's TaskCallback. The fragment factories build a fragment and
 * attach its arguments before returning it, and pullLiveTabs starts the tab request while ignoring
 * both its result and its error.
 */
package com.tencent.wegame.livestream

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.framework.dslist.LoadMoreItem
import com.tencent.wegame.livestream.home.TabRedPointHelper
import com.tencent.wegame.livestream.home.TestPlaceholderFragment
import com.tencent.wegame.livestream.home.TopicLiveGameTabFragment
import com.tencent.wegame.livestream.home.item.LiveHeroContainerItem
import com.tencent.wegame.livestream.home.item.LiveTagHeaderItem
import com.tencent.wegame.livestream.protocol.LiveBeanListLoader
import com.tencent.wegame.livestream.protocol.QueryFollowStateResult
import com.tencent.wegame.livestream.protocol.getMyLiveTabs
import com.tencent.wegame.livestream.protocol.queryFollowState
import com.tencent.wegame.livestream.protocol.setFollowState
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.framework.video.VideoPlayer
import app.adapter.core.AdapterItem
import app.service2.TaskCallback as ServiceCallback
import org.jetbrains.anko.bundleOf

object LiveStreamService : LiveStreamServiceProtocol {

    override fun createVideoPlayer(context: Context, flag: Long): VideoPlayer {
        return LiveStreamInitializer.createPlayer(context, flag)
    }

    override fun getFollowState(flag: Long, callback: ServiceCallback<Boolean>) {
        queryFollowState("[LiveStreamService]", flag, FollowStateCallback(callback))
    }

    override fun setFollowState(roomId: Long, follow: Boolean, callback: ServiceCallback<Boolean>) {
        setFollowState("[LiveStreamService]", roomId, follow, FollowSetCallback(callback))
    }

    /**
     * Both subscribe handlers are empty, so the result is discarded and any error is dropped
     * without a trace.
     */
    override fun pullLiveTabs(reason:String) {
        getMyLiveTabs(reason).subscribe({}, {})
    }

    override fun showTabRedPointIfNecessary(activity: Activity, anchorView: View) {
        TabRedPointHelper.instance.show(activity, anchorView)
    }

    /**
     * Maps the platform codes 4, 6, 8 and 10 to their icons. A null or any other code returns 0,
     * which is never a valid resource id.
     */
    override fun getLivePlatformIconResId(platform: Int?): Int {
        when (platform) {
            4 -> return R.drawable.icon_platform_douyu
            6 -> return R.drawable.icon_platform_wegame
            8 -> return R.drawable.icon_platform_huya
            10-> return R.drawable.icon_platform_qiye
        }
        return 0
    }

    override fun createLabelItem(context: Context): AdapterItem {
        return LiveTagHeaderItem(context)
    }

    /**
     * The bundle fixes tab_type at 3, a black filter tag color, is_homepage_flag at 0 and the
     * gametopic_live_card play source, while tabId and a possibly null tagId come from the caller.
     * The builder also sets the loader, hit-bottom item and load-more item classes that the list
     * uses.
     */
    override fun createLiveFragment(tabId: String, tagId: String?): Fragment {
        val fragment = TopicLiveGameTabFragment()
        @Suppress("UNCHECKED_CAST")
        DSFragmentConfig.Builder(DSListHolder.args)
            .setParams(bundleOf(
                Property.tab_id.name to tabId,
                Property.tab_type.name to 3,
                Property.tab_fragment_name.name to "TopicLiveGameTabFragment",
                Property.filter_tag_color_is_black.name to true,
                Property.is_homepage_flag.name to 0,
                Property.tag_id.name to tagId,
                Property.from.name to PlayFrom.gametopic_live_card.name
            ))
            .setLoaderClazz(LiveBeanListLoader::class.java)
            .setHitBottomClazz(LiveHeroContainerItem::class.java)
            .setLoadMoreClazz(LoadMoreItem::class.java)
            .build().toBundle().also { fragment.arguments = it }
        return fragment
    }

    override fun createTestPlaceholderFragment(intent: String): Fragment {
        val fragment = TestPlaceholderFragment()
        // The fragment receives the caller's string under the key intent.
        fragment.arguments = bundleOf("intent" to intent)
        return fragment
    }

    /**
     * Code 0 reports the followedByMe flag along with the code. Any other code passes only msg to
     * onError and drops the code.
     */
    private class FollowStateCallback(private val callback: ServiceCallback<Boolean>) : DataLoader.LoadCallback<QueryFollowStateResult> {
        override fun onResult(code: Int, msg: String?, value: QueryFollowStateResult?) {
            if (code == 0) {
                callback.onResult(code, value!!.followedByMe)
            } else {
                callback.onError(msg)
            }
        }
    }

    /**
     * On code 0 this reports true whatever value holds, so true means the request succeeded, not
     * that the room is now followed. Otherwise only msg is forwarded.
     */
    private class FollowSetCallback(private val callback: ServiceCallback<Boolean>) : DataLoader.LoadCallback<Boolean> {
        override fun onResult(code: Int, msg: String?, value: Boolean?) {
            if (code == 0) {
                callback.onResult(code, true)
            } else {
                callback.onError(msg)
            }
        }
    }
}

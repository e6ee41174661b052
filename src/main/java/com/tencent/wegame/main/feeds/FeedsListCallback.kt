/*
 * Handles the feeds-list response for MainFeedsFragment. A successful reply with errorCode 0 is
 * logged and passed to handleTopFeeds. That method parses each top feed, loads cover images for
 * non-topic entries and records content ids in the fragment's seen set. It then hands the list to
 * topDataChanged, either at once or one second later through TopDataChangedRunnable on the main
 * handler. Replies that arrive after the fragment is destroyed are dropped.
 */
package com.tencent.wegame.main.feeds

import cache.http.ResultCallback
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.main.feeds.entity.TopicFeedsEntity
import com.google.gson.JsonObject
import retrofit2.Call
import java.util.concurrent.atomic.AtomicReference

class FeedsListCallback(internal val fragment: MainFeedsFragment) : ResultCallback<FeedsListRsp> {

    override fun onSuccess(call: Call<FeedsListRsp>, response: FeedsListRsp) {
        if (fragment.alreadyDestroyed()) {
            return
        }

        if (response.errorCode != 0) {
            MainFeedsFragment.LOG.error("query Top feeds list error, code=${response.errorCode}")
            return
        }

        MainFeedsFragment.LOG.info("get list size${response.list!!.size}")

        // This path always passes refresh as false.
        handleTopFeeds(false, response)
    }

    override fun onFailure(call: Call<FeedsListRsp>, code: Int, msg: String, t: Throwable) {
        MainFeedsFragment.LOG.error("query recommend feeds list error ${t}")
        if (fragment.alreadyDestroyed()) {
            return
        }
    }

    private fun handleTopFeeds(refresh: Boolean, rsp: FeedsListRsp?) {
        if (rsp == null || rsp.errorCode != 0) {
            return
        }
        // The same holder is passed to the delayed runnable, so it reads whatever list the holder
        // has when it runs.
        val feedslist = AtomicReference<List<JsonObject>?>(rsp.topFeeds)
        if (feedslist.get()!!.isNotEmpty()) {
            // The visibility hint and pendingCacheLoad are set only when the top list is
            // non-empty.
            fragment.onVisibilityHint(true)
            fragment.pendingCacheLoad = true
            feedslist.get()!!.map {
                val feedsEntity = fragment.parseFeedsEntity(it)
                if (feedsEntity != null && feedsEntity !is TopicFeedsEntity) {
                    // A missing cover URL is passed as an empty string, with scale 2f.
                    fragment.loadCoverImage(
                        fragment.context!!,
                        feedsEntity.getCoverImage() ?: "",
                        2f
                    )

                    MainFeedsFragment.LOG.info("top feeds id content_id=${feedsEntity.baseFeedsInfo.contentId}")
                    // add returns false for an id already seen; such duplicates are only logged
                    // and are still processed.
                    if (!fragment.getSeenContentIds().add(feedsEntity.baseFeedsInfo.contentId)) {
                        MainFeedsFragment.LOG.info("duplicate top feeds id content_id=${feedsEntity.baseFeedsInfo.contentId}")
                    }
                }
            }
        }

        // A stored string under this key selects the immediate handoff with both leading flags
        // true; otherwise the handoff is delayed by 1000 ms.
        if (MMKV.defaultMMKV().decodeString("is_main_feeds_first") != null) {
            fragment.topDataChanged(
                true,
                true,
                refresh,
                feedslist.get()!!
            )
        } else {
            // First run: hand the top feeds over after a short delay
            AppMainHandler.getHandler().postDelayed(
                TopDataChangedRunnable(
                    this,
                    refresh,
                    feedslist
                ), 1000
            )
            MMKV.defaultMMKV().putBoolean("is_main_feeds_first", false)
        }
    }
}

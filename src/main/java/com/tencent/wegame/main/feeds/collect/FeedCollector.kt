/*
 * Sends favorite requests for a single feed and shows the result on a collect view. Both entry
 * points first check the network and the login, then build a one-item request for the current user
 * id. They enqueue it on the PROFILE route with a callback that holds the views and updates them
 * when the response or the failure arrives.
 */
package com.tencent.wegame.main.feeds.collect

import android.content.Context
import android.view.View
import com.tencent.gpframework.common.ALog as LogKit
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

object FeedCollector {
    private var tag = "CollectFeedsFragment"
    /**
     * Shared by both callback classes, so their log lines carry the same tags.
     */
    private val logger = LogKit.ALogger("MainFeeds", tag)

    fun setFavorite(context: Context, contentId: String, contentType: Int, actived: Boolean, collectView: View) {
        // With no network a default toast is shown and nothing is sent. With no logged-in user the
        // method returns silently and leaves the view untouched.
        if (NetworkUtils.isNetworkConnected(context).not()) {
            ToastUtil.showDefaultToast()
            return
        }

        val login = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!login.isUserLoggedIn()) {
            return
        }

        val feedItem = FeedBaseInfo()
        feedItem.contentId = contentId
        feedItem.contentType = contentType

        val itemReq = SetFavoriteFeedsReq()
        // Passing actived as true sends setType 0, and false sends 1.
        itemReq.setType = if (actived) 0 else 1
        itemReq.tgpid = login.userIdByLong()
        itemReq.feedsList.add(feedItem)

        CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(AddCollectDataProtocol::class.java)
                .addCollect(itemReq)
                .apply {
                    // The activated state changes before any response arrives. The view is
                    // disabled so it gets no further clicks until FavoriteAddCallback enables it
                    // again on success or failure.
                    collectView.isActivated = actived
                    collectView.isEnabled = false
                    CacheHttp.enqueue(this, CachePolicy.NetworkOnly, FavoriteAddCallback(collectView), SetFavoriteFeedsRsp::class.java, CacheHttp.buildCacheKey(request(), ""))
                }
    }

    fun queryFavorite(context: Context, contentId: String, contentType: Int, collectView: View) {
        if (NetworkUtils.isNetworkConnected(context).not()) {
            ToastUtil.showDefaultToast()
            return
        }
        val login = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!login.isUserLoggedIn()) {
            return
        }
        val feedItem = FeedBaseInfo()
        feedItem.contentId = contentId
        feedItem.contentType = contentType

        val req = CheckFavoriteStatusReq()
        req.tgpid = login.userIdByLong()
        req.feedsList.add(feedItem)

        // The icon is looked up inside collectView, so the callback can show the container and set
        // the icon's activated state separately.
        val iconView = collectView.findViewById<View>(FeedViewIds.input_collect_icon)
        CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(QueryCollectDataProtocol::class.java)
                .queryCollect(req)
                .apply {
                    CacheHttp.enqueue(this, CachePolicy.NetworkOnly, FavoriteStatusCallback(collectView, iconView), CheckFavoriteStatusRsp::class.java, CacheHttp.buildCacheKey(request(), ""))
                }
    }

    /**
     * Both outcomes only enable the view again; the activated state set in setFavorite is kept
     * either way.
     */
    class FavoriteAddCallback(private val collectView: View) : ResultCallback<SetFavoriteFeedsRsp> {
        override fun onSuccess(call: Call<SetFavoriteFeedsRsp>, response: SetFavoriteFeedsRsp) {
            FeedCollector.logger.info(" addCollect >> onResponse ")
            collectView.isEnabled = true
        }

        override fun onFailure(call: Call<SetFavoriteFeedsRsp>, code: Int, msg: String, t: Throwable) {
            FeedCollector.logger.info(" addCollect  >> failure ")
            collectView.isEnabled = true
        }
    }

    class FavoriteStatusCallback(private val collectView: View, private val collectIcon: View ) : ResultCallback<CheckFavoriteStatusRsp> {
        override fun onSuccess(call: Call<CheckFavoriteStatusRsp>, response: CheckFavoriteStatusRsp) {
            FeedCollector.logger.info(" queryCollect >> onResponse ")
            collectView.visibility = View.VISIBLE
            // Only the first returned entry is read. A favoriteStatus of 1 activates the icon and
            // any other value deactivates it, while a null or empty list leaves the icon as it
            // was.
            if (response.feedsList != null && response.feedsList.size > 0) {
                collectIcon.isActivated = (response.feedsList[0]?.favoriteStatus == 1)
            }
        }

        override fun onFailure(call: Call<CheckFavoriteStatusRsp>, code: Int, msg: String, t: Throwable) {
            FeedCollector.logger.info(" queryCollect  >> failure ")
            // On failure the container is still shown, with the icon reset to inactive.
            collectView.visibility = View.VISIBLE
            collectIcon.isActivated = false
        }
    }
}

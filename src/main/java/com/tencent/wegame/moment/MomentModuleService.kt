/*
 * Implements MomentServiceProtocol as a thin bridge, so other modules can use moment features
 * without depending on their classes. Each method forwards to a moment helper. Some send events
 * over TopicBus, and others create helper objects (requesters, listeners, controllers) per call.
 * Results that depend on a concrete type, such as animation controllers and scroll resets, fall
 * back to null or do nothing when given another type.
 */
package com.tencent.wegame.moment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.background.BackgroundColorHelper
import com.tencent.wegame.moment.background.BackgroundScrollListener
import com.tencent.wegame.moment.background.ThemeManager
import com.tencent.wegame.moment.fmmoment.adapter.MomentAdapterBridge
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.FollowPersonRequester
import com.tencent.wegame.moment.fmmoment.helper.GreatAnimationController
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.service.business.MomentAdapterService
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegame.service.business.bean.DevGameReg

class MomentModuleService : MomentServiceProtocol {
    override fun postLikeEvent(iid: String, flag1: Boolean, flag2: Boolean, type: Int, params: Map<String, Any>) {
        // A new FeedLikeRequester is created for each like, and the flags, type and params pass
        // through unchanged to PraiseManager.
        PraiseManager.getInstance()
                .praise("1", iid, flag1, flag2, type, params, FeedLikeRequester())
    }

    override fun postCommentEvent(data: Any?) {
        // Subscribers must listen on this exact topic string to receive comment events.
        TopicBus.getInstance().publish("MomentCommentEventEx", data)
    }

    override fun postScrollOffset(offset: Int) {
        // The offset is published as-is on this topic; this method keeps no state of its own.
        TopicBus.getInstance().publish("MomentScrollPositionChange", offset)
    }

    override fun getPraiseAnimatorStart(lottieView: View, greatView: TextView): Any? {
        // This returns null unless lottieView is a LottieAnimationView, so callers must handle a
        // null controller.
        return if (lottieView !is LottieAnimationView) {
            null
        } else GreatAnimationController(lottieView, greatView)

    }

    override fun getFeedPraiseRequest(): Any {
        return FeedLikeRequester()
    }

    override fun getMomentAdapterService(): MomentAdapterService {
        return MomentAdapterBridge()
    }

    /**
     * Each call returns a new BackgroundScrollListener; keep the instance so it can be passed back
     * to resetOffset.
     */
    override fun getScrollListener(): RecyclerView.OnScrollListener {
        return BackgroundScrollListener()
    }

    override fun resetOffset(onScrollListener: RecyclerView.OnScrollListener, recyclerView: RecyclerView) {
        // Only listeners created by getScrollListener are refreshed; any other OnScrollListener is
        // silently ignored.
        if (onScrollListener !is BackgroundScrollListener) {
            return
        }
        onScrollListener.refresh(recyclerView)
    }

    override fun getScrollRange(): Int {
        // Reads ThemeManager's current background offset range each time, rather than caching it.
        return ThemeManager.backgroundOffsetRange
    }

    override fun genGameColor(context: Context, gameId: Long, url: String) {
        if (null == url)
            return
        BackgroundColorHelper.extractColorFromUrl(context, gameId, url)
    }

    override fun requestUserFollow(fromOpenId: String, toOpenId: String, isFollow: Boolean, callback: RequestCallback) {
        // A new FollowPersonRequester is built for each request, and the result is reported
        // through the caller's callback.
        FollowPersonRequester()
                .requestFollow(fromOpenId, toOpenId, isFollow, callback)
    }

    override fun getUserIdentityDrawable(identity: Int?): Int {
        return MomentViewHelper.getUserIconRes(identity)
    }

    /**
     * This delegates to MomentViewHelper, which gets the game id, identity, nickname and
     * registration list unchanged.
     */
    override fun getIdentityDesc(gameId: Long, identity: Int, nickName: String, registList: List<DevGameReg>): String {
        return MomentViewHelper.getDescByType(gameId, identity, nickName, registList)
    }

    override fun getRoleDesc(context: Context, roleId: String?, areaId: String?, position: Int?): CharSequence {
        return MomentViewHelper.buildTagSpan(context, roleId, areaId, position)
    }
}

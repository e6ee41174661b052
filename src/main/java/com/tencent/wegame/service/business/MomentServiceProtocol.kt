/*
 * Declares a service handle for moment features. It covers like, comment and follow actions, role
 * and identity text, identity drawables, scroll offset tracking, game colors and the praise
 * animation. Several members take or return Any, so callers must cast them to the types the
 * implementation expects.
 */
package com.tencent.wegame.service.business

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tencent.wegame.service.business.bean.DevGameReg
import app.service2.ServiceHandle

interface MomentServiceProtocol : ServiceHandle {


    fun postLikeEvent(gameId: String, isSource: Boolean, isLike: Boolean, reason: Int, extraInfo: Map<String, Any>)

    /**
     * The follow outcome comes back through RequestCallback.onFollowResult.
     */
    fun requestUserFollow(uid: String, type: String, isFollow: Boolean, requestCallback: RequestCallback)

    /**
     * All three descriptive inputs are nullable, so implementations must accept missing values.
     */
    fun getRoleDesc(context: Context, roleName: String?, gameFullName: String?, identity: Int?): CharSequence

    fun getIdentityDesc(type: Long, identity: Int, appIcon: String, gameInfoList: List<DevGameReg>): String
    fun getUserIdentityDrawable(identity: Int?): Int

    /**
     * Returns the MomentAdapterService whose state object drives binding and exposure reporting.
     */
    fun getMomentAdapterService(): MomentAdapterService

    fun getScrollListener(): RecyclerView.OnScrollListener


    fun resetOffset(scrollListener: RecyclerView.OnScrollListener, recyclerView: RecyclerView)

    fun postScrollOffset(offset: Int)

    fun getScrollRange(): Int

    fun genGameColor(context: Context, color: Long, startColor: String)

    fun postCommentEvent(adapterItem: Any?)

    fun getPraiseAnimatorStart(in_view: View, in_view1: TextView): Any?

    fun getFeedPraiseRequest(): Any
}

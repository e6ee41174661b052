/*
 * Runs a like button for one piece of content. A click on the praise area by a logged-in user
 * flips the button at once, moves a local like count and its label, and sends a like or unlike
 * request; a user who is not logged in is sent to login instead. The button's activated state is
 * read as whether the content is currently liked. If the request fails, the button is flipped back
 * and a toast is shown. Subclasses supply the content type used in the like report.
 */
package com.tencent.wegame.homepage

import android.support.constraint.ConstraintLayout
import android.widget.ImageButton
import android.widget.TextView
import app.controller.ViewController
import app.log2.Logger
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.login.LoginStateHelper
import com.tencent.wegame.service.business.CommentTypes as CommentSource
import retrofit2.Call
import retrofit2.Response

/**
 * Open so that subclasses can override registerListeners, which throws in this base class.
 */
open class CommentsPraiseController : ViewController() {

    /**
     * Like total shown in praise_number, starting at 0 and moving by one per toggle, so an unlike
     * from zero gives -1.
     */
    private var praiseCount: Int = 0
    private val logger12 = Logger.TaggedLogger("MainActivity", "CommentsButtonViewController")
    /**
     * Sent as iid in the request and as content_id in the like event; starts empty.
     */
    private var contentId = ""

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_comments_button)
        // The layout must be set first, because the click wiring looks up views in contentView.
        performCreate()
    }

    private fun performCreate() {
        contentView.findViewById<ConstraintLayout>(WeGameResourceIds.praise_layout).setOnClickListener {
            // Logged-out users are only redirected, and the button, count and label stay as they
            // are.
            if (LoginStateHelper.isUserLoggedIn()) {
                performDestroy()
                contentView.findViewById<ImageButton>(WeGameResourceIds.dislike_id).isActivated
            } else {
                LoginStateHelper.checkLoginOrRedirect(context)
            }
        }
    }

    private fun performDestroy() {
        // The activated state before the click is taken to mean the content is already liked.
        val isAttitude: Boolean = contentView.findViewById<ImageButton>(WeGameResourceIds.praise_id).isActivated
        val requestParam = PraiseParam()
        requestParam.iid = contentId
        // optype 1 asks to like and 2 to unlike; for example, a button that is not activated sends
        // 1.
        requestParam.optype = if (!isAttitude) 1 else 2
        // The count and label change before the request is sent.
        updateLikeState(!isAttitude)
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(RequestPraiseService::class.java)
        val apiCall: Call<PraiseResponse> = service.praise(requestParam)
        CallExecutor.execute(apiCall, object : ResponseCallback<PraiseResponse> {
            override fun onSuccess(call: Call<PraiseResponse>, response: Response<PraiseResponse>) {
                response.body()?.result
                QualityDataReportUtils.instance.reportHttpRequest(
                        "RequestPraiseService", true)
            }

            override fun onFailure(call: Call<PraiseResponse>, throwable: Throwable) {
                logger12.error("  onFailure  >> failure ")
                // isAttitude holds the state before the click, so the toast names whether an
                // unlike or a like failed.
                if (isAttitude) {
                    ToastUtil.showToast(activity, ResourceUtils.getString(R.string.share_base_view_controller_1))
                } else {
                    ToastUtil.showToast(activity, ResourceUtils.getString(R.string.share_base_view_controller_2))
                }
                // Roll back the optimistic toggle of the praise button
                contentView.findViewById<ImageButton>(WeGameResourceIds.praise_id).isActivated = !contentView.findViewById<ImageButton>(WeGameResourceIds.praise_id).isActivated
                QualityDataReportUtils.instance.reportHttpRequest(
                        "RequestPraiseService", false)
            }
        })
        // This flips the button at once, and onFailure flips it back.
        contentView.findViewById<ImageButton>(WeGameResourceIds.praise_id).isActivated = !contentView.findViewById<ImageButton>(WeGameResourceIds.praise_id).isActivated
    }

    // Content type reported with a like; supplied by subclasses
    open fun registerListeners(): CommentSource.CommentSourceType {
        // Liking through the base class throws here, inside updateLikeState, before the request is
        // built.
        throw NullPointerException()
    }

    private fun updateLikeState(isLiked: Boolean) {
        if (isLiked) {
            ++praiseCount
            performPause()
            EventReporter.reportEvent(
                    UserEventIds.infopage_detail.like,
                    "content_id" to contentId,
                    "type" to registerListeners().name
            )
        } else {
            --praiseCount
            performPause()
        }
    }

    private fun performPause() {
        // Zero shows a fixed string; any other count, for example 3, is shown as "3赞".
        if (praiseCount == 0) {
            contentView.findViewById<TextView>(WeGameResourceIds.praise_number).text = ResourceUtils.getString(R.string.share_base_view_controller)
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.praise_number).text = "${praiseCount}赞"
        }
    }
}

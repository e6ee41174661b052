/*
 * Shows a dismissible ad image in the given content view and opens the ad's jump scheme on click,
 * but only for a logged-in user. The constructor does all the work: it makes the view visible,
 * loads the picture, and wires the image and close button. When the user is not logged in, a
 * LoginCallback holding this holder waits for the forced-login prompt and opens the ad only after
 * a positive decision.
 */
package com.tencent.wegame.main.feeds.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.main.ads.OptAdsInfo
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

class HangaAdsHolder(private val mContext: Context, private val mContentView: View, private val mInfo: OptAdsInfo) {
    init {
        this.mContentView.visibility = View.VISIBLE
        // The picture loads without animation into the view found by FeedViewIds.hangaAdsImg; the
        // click listener below looks up the same view again.
        RequestManager.with(mContext).load(mInfo.pic_url).dontAnimate().into(this.mContentView.findViewById<View>(FeedViewIds.hangaAdsImg) as ImageView)
        (this.mContentView.findViewById<View>(FeedViewIds.hangaAdsImg) as ImageView).setOnClickListener { v: View? ->
            if (!ServiceLocator.getService(SessionServiceProtocol::class.java).isUserLoggedIn()) {
                val loginService = ServiceLocator.getService(LoginServiceProtocol::class.java)
                // Opening is deferred to LoginCallback, so declining the prompt opens nothing and
                // reports nothing.
                loginService.askToForceLogin(mContext, LoginCallback(this))
            } else {
                openAdScheme(mInfo)
            }
        }
        (this.mContentView.findViewById<View>(FeedViewIds.hangClose) as ImageView).setOnClickListener { v: View? -> this.mContentView.visibility = View.GONE }
    }

    private fun openAdScheme(info: OptAdsInfo) {
        val jumpScheme = mInfo.jump_scheme
        if (jumpScheme != null) {
            val openSDK = OpenSDK.peekInstance()
            // mContext is cast to Activity here, so the holder must be built with an Activity
            // context whenever jump_scheme is non-null.
            openSDK.handle(mContext as Activity, jumpScheme)
        }
        val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
        // The click is traced even when jump_scheme is null and nothing opens.
        reportService.traceEvent(mContext, "07001002", null)
    }

    class LoginCallback(private val holder: HangaAdsHolder) : ForceLoginCallback {
        override fun onDecision(decision: Boolean) {
            if (decision) {
                holder.openAdScheme(holder.mInfo)
            }
        }
    }
}

package com.tencent.wegame.livestream.home

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.cache.strategy.CachePolicy
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.protocol.LiveTabRedPointCfg
import com.tencent.wegame.livestream.protocol.LiveTabRedPointProtocol
import com.tencent.wegame.livestream.protocol.LiveTabRedPointRsp
import com.tencent.wegame.livestream.reportLiveTabRedPointShow
import retrofit2.Call

/**
 * The bubble over the Live tab: the server names a title, a link, a version and how long to show
 * it. Each version shows once (the last shown version is kept); the bubble goes away after its
 * duration or when tapped, and a tap opens its link.
 */
class TabRedPointHelper private constructor() {

    private val logger = Logger.TaggedLogger("live", "TabRedPointHelper")

    fun show(activity: Activity, anchorView: View) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(LiveTabRedPointProtocol::class.java).get()
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<LiveTabRedPointRsp> {
            override fun onSuccess(call: Call<LiveTabRedPointRsp>, response: LiveTabRedPointRsp) {
                logger.debug("[show] rsp=$response")
                if (response.errorCode != 0 || activity.isFinishing) return
                if (response.cfg.title.isEmpty() || response.cfg.version <= lastShownVersion(activity)) return
                showBubble(activity, anchorView, response.cfg)
            }

            override fun onFailure(call: Call<LiveTabRedPointRsp>, errCode: Int, errMessage: String, throwable: Throwable) {
                logger.error("[show] $errCode($errMessage)")
            }
        }, LiveTabRedPointRsp::class.java, "")
    }

    private fun showBubble(activity: Activity, anchorView: View, cfg: LiveTabRedPointCfg) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_VERSION, cfg.version).apply()
        val bubble = TextView(activity).apply {
            text = cfg.title
            setBackgroundResource(LivestreamDrawableIds.live_tab_red_point_bubble_bkg)
        }
        val popup = PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bubble.setOnClickListener {
            popup.dismiss()
            if (cfg.intent.isNotEmpty()) OpenSDK.getInstance().handle(activity, cfg.intent)
        }
        popup.showAsDropDown(anchorView, 0, -anchorView.height * 2, Gravity.CENTER_HORIZONTAL)
        if (cfg.durationInMS > 0) bubble.postDelayed({ popup.dismiss() }, cfg.durationInMS)
        reportLiveTabRedPointShow(cfg.version, cfg.intent)
    }

    private fun lastShownVersion(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_VERSION, 0)

    companion object {
        private const val PREFS = "live_tab_red_point"
        private const val KEY_VERSION = "shown_version"

        val instance: TabRedPointHelper by lazy { TabRedPointHelper() }
    }
}

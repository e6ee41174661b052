/*
 * A guide screen that asks the profile service whether the signed-in user has permission, then
 * shows either the connect-computer entry or a tip. initContent builds the page and runs the first
 * check. onStop sets a flag so that onResume repeats the check when the user comes back, for
 * example from the PC list opened by the connect button. Each check shows the PageHelper loading
 * state, and both callbacks hide it again. A result of 0 shows the connect entry; any other
 * result, or a request failure, hides the entry and writes a message into the tip text.
 */
package com.tencent.motegame.channel.guidepage

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.motegame.channel.ChannelStringRes
import com.tencent.motegame.channel.ChannelViewIds
import com.tencent.motegame.channel.ColorResources
import com.tencent.motegame.channel.LayoutIds
import com.tencent.motegame.channel.protocol.MoteChannelPermissionProtocol
import com.tencent.motegame.channel.protocol.PermissionReq
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.service2.ServiceLocator
import retrofit2.Call

/**
 * 引导页面
 */
class MoteChannelGuideActivity : AppBaseActivity() {

    /**
     * This stays false until the activity has been stopped, so a resume reruns the permission
     * check only when it follows a stop.
     */
    private var needsPermissionCheck: Boolean = false
    private var pageHelper: PageHelper? = null

    override fun initContent() {
        super.initContent()
        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)
        setBarVisible(true)
        titleBar.setTitleTextSize(20)
        setActionBarTitle(ResourceUtils.getString(ChannelStringRes.game_list_activity))
        setContentView(LayoutIds.activity_guide)

        // Opens the PC list and reports the click. The report service is force-unwrapped, so it
        // must be registered in ServiceLocator.
        findViewById<View>(ChannelViewIds.text_connect_computer).setOnClickListener{
            MotePcListActivity.launch(this)

            val reporter = ServiceLocator.get(ReportServiceProtocol::class.java)!!
            reporter.traceEvent(this, "20006002")
        }

        val pageRoot = findViewById<ViewGroup>(ChannelViewIds.page_helper_root_view)
        pageRoot.setBackgroundColor(ContextCompat.getColor(this,
            ColorResources.C3
        ))

        // Created before checkPermission below, so that the loading state has somewhere to be
        // shown.
        pageHelper = PageHelper(contentView.findViewById<View>(ChannelViewIds.page_helper_root_view))

        checkPermission()
    }

    override fun onStop() {
        super.onStop()

        needsPermissionCheck = true
    }
    override fun onResume() {
        super.onResume()

        if (needsPermissionCheck) {
            needsPermissionCheck = false

            checkPermission()
        }
    }

    private fun checkPermission() {
        pageHelper?.showLoading()

        // A new request is built on every check and carries the current session user's id as
        // tgpid.
        val protocol = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE)
            .create(MoteChannelPermissionProtocol::class.java)
        val req = PermissionReq()
        val uid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
        req.tgpid = uid
        val call = protocol.getPermission(req)

        // NetworkOnly is passed as the cache policy. The cache key is built from the request with
        // an empty extra part.
        CacheHttp.request(
            call,
            CachePolicy.NetworkOnly,
            object : ResultCallback<Result> {
                override fun onFailure(call: Call<Result>, errorCode: Int, errorMsg: String, error: Throwable) {
                    pageHelper?.hide()

                    val tipView = findViewById<TextView>(ChannelViewIds.text_tip)
                    // When the failure has no message, the default guide string is shown instead.
                    tipView?.text = if (errorMsg.isEmpty()) {
                        ResourceUtils.getString(ChannelStringRes.mote_channel_guide_activity)
                    } else {
                        errorMsg
                    }

                    val connectView = findViewById<View>(ChannelViewIds.text_connect_computer)
                    connectView.visibility = View.GONE
                }

                override fun onSuccess(call: Call<Result>, res: Result) {
                    pageHelper?.hide()

                    // Only a result code of 0 counts as permission granted. Any other code shows
                    // the default guide tip and hides the connect entry, just as a failure does.
                    if (res.result == 0) {
                        pageHelper?.hide()

                        val connectView = findViewById<View>(ChannelViewIds.text_connect_computer)
                        connectView.visibility = View.VISIBLE
                    } else {
                        val tipView = findViewById<TextView>(ChannelViewIds.text_tip)
                        tipView?.text = ResourceUtils.getString(ChannelStringRes.mote_channel_guide_activity)

                        val connectView = findViewById<View>(ChannelViewIds.text_connect_computer)
                        connectView.visibility = View.GONE
                    }
                }
            },
            Result::class.java,
            CacheHttp.buildCacheKey(call.request(), ""))
    }


    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MoteChannelGuideActivity::class.java)
            // CLEAR_TOP closes any activities above an existing guide page in the task, rather
            // than stacking a new copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}

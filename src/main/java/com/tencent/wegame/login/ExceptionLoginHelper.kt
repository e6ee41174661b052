/*
 * Checks whether the current login is flagged as unsafe and, if so, shows a warning dialog with a
 * button that opens a link. fetchLoginSafeInfo asks the network only. A successful response with
 * unsafe equal to 1 is wrapped in a low-priority DialogTask and passed to the shared
 * TaskScheduler, which later calls createDialog to build it. The button hands the response's
 * jumpUrl either to a browser chooser or to OpenSDK, then dismisses the dialog. Failures are only
 * logged, so the user sees nothing when the request fails.
 */
package com.tencent.wegame.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ads.BaseDialog
import com.tencent.wegame.core.ads.DialogTask
import com.tencent.wegame.core.task.TaskPriority
import com.tencent.wegame.core.task.TaskScheduler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.lifecycle.DestroyStatus
import retrofit2.Call

/**
 * 封装异常登录获取和弹窗的工具类
 */
object ExceptionLoginHelper {

    val tag = "ExceptionLoginHelper"

    /**
     * The activity is held by the callback and later by the dialog task, so it may be used after
     * it has closed; createLoginSafeDialog checks for that before building anything.
     */
    fun fetchLoginSafeInfo(context: Activity) {
        val loginSafeInfoApi = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE).create(LoginSafeInfoApi::class.java)
        val call = loginSafeInfoApi.fetchLoginSafeInfo()
        val request = call.request()
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<LoginSafeInfoRsp> {
            override fun onFailure(call: Call<LoginSafeInfoRsp>, code: Int, msg: String, t: Throwable) {
                Logger.error(tag, "onFailure code:$code, msg:$msg")
                Logger.printException(t)
            }

            override fun onSuccess(call: Call<LoginSafeInfoRsp>, response: LoginSafeInfoRsp) {
                Logger.info(tag, "onResponse response.unsafe:" + response.unsafe)
                // A failed result, or any other unsafe value, shows nothing; for example, unsafe 0
                // is logged and dropped.
                if (response.isSuccess() && response.unsafe == 1) {
                    enqueueDialog(context, response)
                }
            }

        }, LoginSafeInfoRsp::class.java, CacheHttp.buildCacheKey(request, ""))
    }

    fun enqueueDialog(host: Activity, response: LoginSafeInfoRsp) {
        val task = ExceptionLoginDialogTask(host, response, TaskPriority.LOW)
        TaskScheduler.getInstance().enqueue(task)
    }

    /**
     * Building is deferred to createDialog, which returns null when the host activity is gone.
     */
    class ExceptionLoginDialogTask(val host: Activity, val response: LoginSafeInfoRsp, priority: TaskPriority) : DialogTask(priority) {
        override fun createDialog(): Dialog? {
            return ExceptionLoginHelper.createLoginSafeDialog(host, response)
        }

    }

    /**
     * Returns null and shows nothing if the host is already destroyed or finishing. This is
     * checked through DestroyStatus when the host implements it, and through the Activity flags.
     * Otherwise the dialog is shown here, before it is returned.
     */
    fun createLoginSafeDialog(host: Activity, data: LoginSafeInfoRsp): Dialog? {
        if (host is DestroyStatus && host.alreadyDestroyed()) {
            return null
        }
        if (host.isDestroyed || host.isFinishing) {
            return null
        }
        var dialog = BaseDialog(host, R.style.CommonDialogTheme)
        dialog.setContentView(R.layout.dialog_exception_login)
        dialog.setDimAmount(0.7f)
        dialog.setWatchOutside(false)
        dialog.setCancelable(true)
        val tip = dialog.findViewById<TextView>(R.id.tip)
        tip.text = data.unsafeMsg
        val jump = dialog.findViewById<TextView>(R.id.jump)
        jump.text = data.jumpText
        jump.setOnClickListener(LoginSafeClickListener(data, host, dialog))
        dialog.show()
        return dialog
    }

    class LoginSafeClickListener(val data: LoginSafeInfoRsp, val host: Activity, val dialog: BaseDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            Logger.info(tag, "showDialog jumpUrl :" + data.jumpUrl)
            try {
                if (!TextUtils.isEmpty(data.jumpUrl)) {
                    // Schemes starting with http cover both http and https and go to a browser;
                    // anything else goes to OpenSDK. A URL with no scheme throws here and is only
                    // logged by the catch below.
                    if (Uri.parse(data.jumpUrl).scheme.lowercase().startsWith("http")) {
                        openBrowser(host, data.jumpUrl)
                    } else {
                        OpenSDK.getInstance().handle(host, data.jumpUrl)
                    }
                }
            } catch (e: Throwable) {
                Logger.printException(e)
            }
            // Runs whether or not the jump worked, so the dialog closes on every click.
            dialog.dismiss()
        }
    }

    private fun openBrowser(context: Activity, url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // Falls back to OpenSDK when no installed app can view the URL, so startActivity is never
        // given an intent that nothing can handle.
        if (intent.resolveActivity(context.packageManager) != null) {
            Logger.info(tag, "openBrowser " + intent.resolveActivity(context.packageManager))
            context.startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.exception_login_helper)))
        } else {
            OpenSDK.getInstance().handle(context, url)
        }
    }

}

/*
 * Routes calls from page JavaScript to native actions on a host activity, which subclasses supply
 * through isHostInvalid, getHostActivity and getPageNavigator. Every handler first drops the call
 * when the host is invalid or missing. Handlers that take JSON parse it with Gson into
 * WebViewFragment.JSParam and return quietly when a required field is empty. Closing the page and
 * opening a new page are posted to the main handler, while the other handlers act on the calling
 * thread.
 */
package com.tencent.wegame.core.h5

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.ViewIds
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.WebViewFragment
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.update.UpdateManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.google.gson.Gson

/**
 *
 * 所有前端的JavaScriptInterface回调到native都走通这里。
 *
 */
internal abstract class JsCallbackHandler : JsCallback.JsCallbackInterface {

    /**
     * Checked first by every handler; while it returns true, all bridge calls are ignored.
     */
    abstract fun isHostInvalid(): Boolean
    abstract fun getHostActivity(): Activity? // 注意：使用这个函数前先判断isHostInvalid
    abstract fun getPageNavigator(): JsCallbackDispatcher?

    var url: String? = null  // parseDoUpdateVersion
        /**
         * Written only by parseDoUpdateVersion, before the permission check, so it holds the
         * requested link even when the download is waiting on permission.
         */
        private set

    @JavascriptInterface
    override fun parseCloseCurrentPage() {
        if (isHostInvalid() || getHostActivity() == null) return
        // The host is fetched again inside the runnable because it can be gone by the time the
        // main thread runs it.
        object : Runnable {
            override fun run() {
                getHostActivity()?.let {
                    it.finish()
                }
            }
        }.also {
            AppMainHandler.post(it)
        }
    }

    /**
     * Needs non-empty text and callback. When extra_info.hidden is true, it removes every view in
     * the title bar's right container instead of adding a button. Otherwise it adds a text button
     * that calls the page's callback. A host that is not an AppBaseActivity gets neither.
     */
    override fun parseCreateCustomBtn(json: String) {
        if (isHostInvalid() || getHostActivity() == null) return
        val jsonParser: Gson = Gson()
        val jsParam = jsonParser.fromJson(json, WebViewFragment.JSParam::class.java)
        if (TextUtils.isEmpty(jsParam.data.text) || TextUtils.isEmpty(jsParam.callback)) {
            return
        }

        // A missing extra_info or hidden flag counts as false, so a button is added.
        val hidden = jsParam.data.extra_info?.hidden ?: false
        val activity: AppBaseActivity? = getHostActivity() as? AppBaseActivity

        if (hidden) {
            if (getHostActivity() is AppBaseActivity) {
                val activity2 = getHostActivity() as? AppBaseActivity
                activity2?.getTitleBar()?.findViewById<ViewGroup>(ViewIds.actionbar_right_container)?.removeAllViews()
            }
        } else {
            activity?.addTextButton(jsParam.data.text, View.OnClickListener {
                val navigator: JsCallbackDispatcher? = getPageNavigator()
                // The navigator is looked up at click time, so the click uses whatever navigator
                // the host has then.
                navigator?.callJsFunction(jsParam.callback)
            })
        }
    }

    override fun parseDoUpdateVersion(url: String) {
        if (isHostInvalid() || getHostActivity() == null) return

        this.url = url
        // With storage write permission granted, the download starts and the click is traced.
        // Otherwise permission is requested with request code 1 and nothing is downloaded during
        // this call.
        if (ContextCompat.checkSelfPermission(getHostActivity()!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {

            UpdateManager.getInstance(getHostActivity()!!).download(url)
            EventTracer.trace(UserEventIds.appVersionUpdate.update_click, null)
        } else {
            // Requires the host to be a FragmentActivity; the plain cast throws for any other
            // activity.
            ActivityCompat.requestPermissions(getHostActivity() as FragmentActivity,
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1)
        }
    }

    override fun parseOpenNewPage(url: String) {
        if (isHostInvalid() || getHostActivity() == null) return

        object : Runnable {
            override fun run() {
                OpenSDK.peekInstance().handle(getHostActivity()!!, url)
            }
        }.also {
            // 放到主线程执行
            AppMainHandler.post(it)
        }
    }

    /**
     * Opens the article page inside the app through an app-scheme URI with authority
     * game_tab_article_detail. The URI carries iid, articleId taken from sid, and gameId; only iid
     * and sid must be non-empty.
     */
    override fun parseShopJumpGameArticle(json: String) {
        if (isHostInvalid() || getHostActivity() == null) return
        val jsonParser = Gson()
        val param = jsonParser.fromJson(json, WebViewFragment.JSParam::class.java)
        if (TextUtils.isEmpty(param.data.iid) || TextUtils.isEmpty(param.data.sid)) {
            return
        }
        val activity = getHostActivity()!!
        val uri = Uri.Builder().scheme(getHostActivity()?.getString(StringResources.app_page_scheme))
                .authority("game_tab_article_detail")
                .appendQueryParameter("iid", param.data.iid)
                .appendQueryParameter("articleId", param.data.sid)
                .appendQueryParameter("gameId", param.data.game_id)
                .build().toString()
        // Runs on the calling thread, not posted to the main handler.
        PageNavigator.openUri(activity, uri)
    }

    /**
     * Requires non-empty game_id and url. Only the url's path decides where the user goes.
     */
    override fun parseShopJumpGameDetail(json: String) {
        if (isHostInvalid() || getHostActivity() == null) return
        val jsonParser = Gson()
        val param = jsonParser.fromJson(json, WebViewFragment.JSParam::class.java)
        val data = param.data
        if (TextUtils.isEmpty(data.game_id) || TextUtils.isEmpty(data.url)) {
            return
        }

        // Links to dlc-detail or bundle pages open in a web view. Any other link is not opened;
        // the game's shop opens through OpenSDK instead.
        if (data.url!!.contains("/dlc-detail.html") || data.url!!.contains("/bundle.html")) {
            WebViewActivity.launch(getHostActivity()!!, data.url!!)
        } else {
            val openSDK = OpenSDK.peekInstance()
            openSDK.handle(
                    getHostActivity()!!,
                    Uri.Builder().scheme(getHostActivity()!!.getString(StringResources.app_page_scheme))
                            .authority("moment_shop")
                            .appendQueryParameter("confirm_login", "1")
                            .appendQueryParameter("jumpType", "3")
                            .appendQueryParameter("gameId", data.game_id?.toInt().toString())
                            .appendQueryParameter("tabId", "0")
                            .build().toString())
        }
    }

    // 只解析请求，暂不显示输入框
    override fun parseShopShowInputBox(json: String) {
        // Apart from the host check and JSON parsing, this has no effect even when callback is
        // present.
        if (isHostInvalid() || getHostActivity() == null) return
        val jsonParser = Gson()
        val param = jsonParser.fromJson(json, WebViewFragment.JSParam::class.java)
        if (TextUtils.isEmpty(param.callback)) {
            return
        }
    }

}

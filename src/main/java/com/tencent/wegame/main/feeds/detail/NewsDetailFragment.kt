package com.tencent.wegame.main.feeds.detail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.ReportingWebViewClient
import com.tencent.wegame.core.WebViewHelper
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.core.h5.JsCallback
import com.tencent.wegame.core.h5.JsCallbackHandler
import com.tencent.wegame.core.h5.SonicSessionHelper
import com.tencent.wegame.core.webhandler.WebConfigObserver
import com.tencent.wegame.core.webhandler.WebUrlHandler
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.opensdk.UrlJumper
import com.tencent.wegame.framework.common.opensdk.handler.JsCallbackDispatcher
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import app.controller.ViewController
import app.lifecycle.DestroyStatus
import app.device2.DensityUtils
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

/**
 * The fragment acts as the JsCallbackDispatcher that JsImageBridge returns as page navigator and
 * that URL handlers receive.
 */
class NewsDetailFragment : ViewController(), JsCallbackDispatcher {

    /**
     * Null until loadNews; DetailWebViewClient reads its session for request interception and
     * page-finish notice, and the safe calls skip those steps while it is null.
     */
    private var h5Controller: SonicSessionHelper? = null
    private val config: WebConfigObserver
    private val urlHandler: WebUrlHandler
    private val urlListener: UrlJumper
    private var imageWatcher: ImageWatcherController? = null
    /**
     * Empty until loadNews sets it; syncCookies writes the common cookies for this URL.
     */
    private var detailUrl: String
    private var jsCallbackInterface: JsCallbackHandler
    private var imageBridge: ImageWatchBridge? = null
    private var callback: DetailCallback? = null

    init {
        config = WebConfigObserver()
        urlHandler = WebUrlHandler()
        detailUrl = ""
        // Registered with OpenSDK in registerListeners and removed in onDestroy, so the page can
        // signal completion by navigating to a special URL.
        urlListener = object : UrlJumper {
            override fun matches(context: Context, url: String): Boolean {
                val uri = Uri.parse(url)
                return !(uri == null || !TextUtils.equals(uri.scheme, "feedsdetail") || !TextUtils.equals(uri.host, "news_load_finish"))
            }

            override fun jump(context: Context, url: String, type: Int) {
                callback?.onLoadFinished()
            }
        }
        // The same handler instance is later passed to both JsCallback and SonicSessionHelper.
        jsCallbackInterface = JsImageBridge(this)
    }

    private fun registerListeners() {
        (findContainer().findViewById<WebView>(FeedViewIds.webView))!!.minimumHeight = DensityUtils.getScreenHeight(activity)

        WebViewHelper.configureWebView(context!!, (findContainer().findViewById<WebView>(FeedViewIds.webView))!!)

        findContainer().findViewById<WebView>(FeedViewIds.webView)?.settings?.setSupportMultipleWindows(false)
        // The client keeps this fragment to reach callback, h5Controller and urlHandler.
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.webViewClient = DetailWebViewClient(this, "WebViewClientWithReport")
        OpenSDK.peekInstance().addMatcher(urlListener)

        findContainer().findViewById<WebView>(FeedViewIds.webView)!!.requestLayout()
        val callback = JsCallback()
        callback.setJsCallbackInterface(jsCallbackInterface)
        findContainer().findViewById<WebView>(FeedViewIds.webView)!!.addJavascriptInterface(callback, "jsCallback")

        // The cast throws if the host activity is not a FragmentActivity.
        imageWatcher = ImageWatcherController(activity as FragmentActivity)
        imageBridge = ImageWatchBridge(imageWatcher!!)
        // Page scripts call previewImage through this name.
        findContainer().findViewById<WebView>(FeedViewIds.webView)!!.addJavascriptInterface(imageBridge, "imagelistshow")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown runs in this order: close any custom view, stop loading, drop child views,
        // hide, then destroy.
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.webChromeClient?.onHideCustomView()
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.stopLoading()
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.removeAllViews()
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.visibility = View.GONE
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.destroy()

        // After removal OpenSDK no longer routes the load-finish URL to this fragment's callback.
        OpenSDK.peekInstance().removeMatcher(urlListener)
        h5Controller?.destroySonicSession()
    }

    override fun onPause() {
        super.onPause()
        // config is stopped and started in step with the controller's pause and resume.
        config.onStop()
    }

    override fun onResume() {
        super.onResume()
        config.onStart()
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.onResume()
    }

    override fun loadDetail() {
        // Cookies are written before the sonic callback receives the WebView and is told the
        // client is ready.
        syncCookies()
        h5Controller?.sonicCallback?.setWebView(findContainer().findViewById(FeedViewIds.webView))
        h5Controller?.sonicCallback?.clientReady()
    }

    override fun syncCookies() {
        WebViewHelper.writeCommonWebViewCookie(context!!, detailUrl)
    }

    override fun isDestroyed(): Boolean {
        val activity = activity
        // Destroyed means the activity reports itself destroyed through DestroyStatus, or activity
        // or context is null.
        if(activity is DestroyStatus) {
            if(activity.alreadyDestroyed()) {
                return true
            }
        }
        return activity == null || context == null
    }

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(LayoutIds.news_detail_web_layout)
        registerListeners()
    }

    /** The controller's own view (ViewController's content view). */
    private fun findContainer(): View = contentView

    fun setCallback(callback: DetailCallback) {
        this.callback = callback
    }

    override fun onJsReady() {
    }

    override fun evaluateJavascript(function: String?) {
        // Calls a no-argument page function: "refresh" loads javascript:refresh().
        findContainer().findViewById<WebView>(FeedViewIds.webView)?.loadUrl("javascript:" + function + "()")
    }

    /**
     * 加载新闻资讯详情网页
     */
    fun loadNews(newsInfo: NewsInfoRsp) {
        // Must run after onAttached, since the WebView is taken from the content view.
        detailUrl = newsInfo.detailUrl
        h5Controller = SonicSessionHelper(detailUrl, findContainer().findViewById<WebView>(FeedViewIds.webView), jsCallbackInterface)
        h5Controller?.initSonicSession()
        h5Controller?.registerJsInterface()
        loadDetail()
    }

    override fun notifyEvent(eventName: String?, eventParam: String?) {
    }

    override fun supportsJsCallback(): Boolean {
        return true
    }

    /**
     * 新闻资讯详情网页加载状态监听器
     */
    interface DetailCallback {

        /**
         * 页面加载成功
         */
        fun onLoadFinished()

        /**
         * 页面加载失败
         */
        fun onLoadFailed()
    }

    internal class JsImageBridge(private val fragment: NewsDetailFragment) : JsCallbackHandler() {
        override fun isHostInvalid(): Boolean {
            // A host that is missing or not a BaseActivity counts as invalid.
            return (fragment.activity as? BaseActivity)?.alreadyDestroyed() ?: true
        }

        override fun getHostActivity(): Activity {
            return fragment.activity
        }

        override fun getPageNavigator(): JsCallbackDispatcher {
            return fragment
        }

        override fun previewImage(params: String) {
            // Given {"current":"b","urls":["a","b","c"]} this shows the list a, b, c opened at
            // index 1; a missing or empty urls array returns without showing anything.
            val json = JSONObject(params)
            val current = json.optString("current")
            val urls = json.optJSONArray("urls")
            if (urls == null || urls.length() == 0) {
                return
            }
            // Stays 0 when current is not in the list; with duplicates the last match wins.
            var index = 0
            val imageList = ArrayList<String>()
            for (i in 0 until urls.length()) {
                // Each entry is cast to String, so non-string entries throw.
                if ((urls[i] as String) == current) {
                    index = i
                }
                imageList.add(urls[i] as String)
            }
            // Showing images touches views, so it is posted to the UI thread.
            fragment.context.runOnUiThread {
                fragment.imageWatcher?.showImages(index, imageList)
            }
        }

    }

    class DetailWebViewClient(private val fragment: NewsDetailFragment, s: String) : ReportingWebViewClient(s) {

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
        }

        override fun onPageFinished(webView: WebView?, s: String?) {
            super.onPageFinished(webView, s)
            // After 500 ms the full-screen minimum height is dropped so the WebView can shrink to
            // its content.
            AppMainHandler.get().postDelayed(ResetLayoutTask(this), 500)
            fragment.callback?.onLoadFinished()

            // Lets the sonic session know which URL finished.
            fragment.h5Controller?.session?.sessionClient?.pageFinish(s)
        }

        override fun onReceivedError(webView: WebView?, i: Int, s: String?, s1: String?) {
            super.onReceivedError(webView, i, s, s1)
            fragment.callback?.onLoadFailed()
        }

        override fun onReceivedError(p0: WebView?, p1: WebResourceRequest?, p2: WebResourceError?) {
            super.onReceivedError(p0, p1, p2)
            fragment.callback?.onLoadFailed()
        }

        override fun shouldInterceptRequest(webView: WebView?, s: String?): WebResourceResponse? {
            // Serves the sonic session's response when it has one for this URL; otherwise the
            // default request path is used.
            return (fragment.h5Controller?.session?.sessionClient?.requestResource(s) as WebResourceResponse?) ?: super.shouldInterceptRequest(webView, s)
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
            // Order matters: empty URLs go to the WebView, then OpenSDK matchers (including
            // urlListener) get first claim, then urlHandler, else default loading.
            if (TextUtils.isEmpty(s)) {
                return false
            }

            if (OpenSDK.peekInstance().handle(fragment.activity, s, fragment)) {
                return true
            }

            if (!fragment.urlHandler.matches(fragment.activity, s!!)) {
                return super.shouldOverrideUrlLoading(webView, s)
            }

            fragment.urlHandler.handleInActivity(fragment.activity, s, fragment)
            return true
        }

        /**
         * Looks the WebView up when it runs rather than holding the view.
         */
        internal class ResetLayoutTask(private val client: DetailWebViewClient) : Runnable {
            override fun run() {
                client.fragment.findContainer().findViewById<WebView>(FeedViewIds.webView)!!.minimumHeight = 0
                client.fragment.findContainer().findViewById<WebView>(FeedViewIds.webView)!!.requestLayout()
            }
        }
    }

}

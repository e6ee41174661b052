/*
 * Hosts a web page inside a lazily loaded fragment. It reads the URL and flags from its arguments,
 * strips the share and login markers from the URL, optionally sets up a Sonic session, configures
 * the WebView with its clients and JavaScript interfaces, and then loads the page. Page JavaScript
 * reaches native code through the jsCallback and WGWebJSCore interfaces and the JsBridge methods,
 * and native code answers by running javascript: URLs. The title bar, progress bar,
 * pull-to-refresh and share buttons follow the page state, and a long press on an image offers to
 * save it. The action bar menu and Sonic mode are companion flags shared by every instance.
 */
package com.tencent.wegame.core

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.Keep
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.ContextMenu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.appbase.AppBaseActivity as ActionBarBaseActivity
import com.tencent.wegame.core.appbase.BackPressInterceptor
import com.tencent.wegame.core.appbase.TitleBar
import com.tencent.wegame.core.h5.JsCallback
import com.tencent.wegame.core.h5.JsCallbackHandler
import com.tencent.wegame.core.h5.SonicSessionHelper
import com.tencent.wegame.core.update.UpdateManager
import com.tencent.wegame.core.view.NestedWebView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.core.webhandler.ShareActionHandler
import com.tencent.wegame.core.webhandler.WebConfigObserver
import com.tencent.wegame.core.webhandler.WebSharePosterHandler
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.tencent.wegame.framework.common.view.StatusBarPlaceholderView
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.service.business.imagegallery.ImageWatcherProtocol
import com.tencent.wegame.widgets.pageactionmenu.PageActionMenuView
import com.tencent.web_extension.JsApiDispatcher
import com.tencent.web_extension.BridgeInjector
import com.tencent.web_extension.bridge.JsBridge
import com.tencent.web_extension.request.ApiRequest as JsApiRequest
import com.tencent.web_extension.jscore.JsCoreBridge
import app.service2.ServiceLocator
import app.lifecycle.DestroyStatus as Destroyable
import app.log2.Logger
import app.swipe.RefreshLayout
import ui.bar.ImageWidget
import ui.bar.TextWidget
import org.json.JSONObject
import java.util.Properties
import android.Manifest
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.webkit.URLUtil
import android.widget.Toast
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wegame.core.update.download.DownloadService
import com.tencent.wegame.core.update.download.DownloadTask
import com.tencent.wegame.core.update.download.SimpleDownloadListener
import com.tencent.wegame.core.update.downloadservice.impl.FileDownloadTask
import org.jetbrains.anko.runOnUiThread
import java.io.File

@SuppressLint("SetJavaScriptEnabled")
open class WebViewFragment :
        DSSmartLoadFragment(),
        JsCallbackDispatcher,
        JsBridge,
        BackPressInterceptor {

    private val configObserver = WebConfigObserver()

    /**
     * One request code serves three uses: the storage permission request, the settings screen
     * opened from the denial dialog, and the check in onRequestPermissionsResult.
     */
    private val settingsRequestCode = 1

    /**
     * Read as an Int and true only for 1. createArguments never sets it, so it stays off unless a
     * caller adds it to the bundle.
     */
    private val allowRefresh: Boolean by lazy {
        (arguments?.getInt("allow_refresh", 0) ?: 0) == 1
    }

    /**
     * Uses the same Int convention as allow_refresh. When it is 1, initWebView installs
     * WebViewCallbackClient on the WebView.
     */
    private val nested: Boolean by lazy {
        (arguments?.getInt("nested", 0) ?: 0) == 1
    }

    /**
     * Set when the original URL carries login=1; onActivityResult then reloads the page after an
     * OK result.
     */
    private var needLogin: Boolean = false

    private var sonicSession: SonicSessionHelper? = null

    /**
     * Set only in loadWebPage, so the time traced in onPageFinished counts from the last
     * loadWebPage call rather than from each navigation.
     */
    private var loadStartTime: Long = 0L

    private var extensionManager: JsApiDispatcher? = null

    private lateinit var originUrl: String
    /**
     * The part of originUrl after its first slash, capped in parseArguments; it names the page in
     * load reports.
     */
    private lateinit var requestName: String

    /**
     * The highest value the progress animation has reached. Lower updates are ignored until
     * resetProgress sets it back to 0.
     */
    private var lastProgress = 0

    private var progressAnimator: ValueAnimator? = null

    var actionBarController: TitleBar? = null
        private set

    protected var progressBar: ProgressBar? = null
        private set

    private var titleView: TextView? = null

    private var webView : NestedWebView? = null

    protected var refreshLayout: WGRefreshLayout? = null
        private set

    private var pageLoaded: Boolean = false

    private var imageWatcher: ImageWatcherProtocol? = null

    private var showFullPageMenu = false

    private var navigationBarTransparent = false

    /**
     * Receives calls from page JavaScript. In sonic mode it goes to SonicSessionHelper; otherwise
     * it is wrapped in the jsCallback interface.
     */
    private var jsCallbackListener: JsCallbackHandler = WebViewJsBridge()

    private val loginParam: String = "login=1"
    private val shareParam: String = "share=1"

    /**
     * The URL that is loaded, traced and used for cookies: originUrl without its share and login
     * markers. handleUrlScheme may replace it later.
     */
    private var currentUrl = ""

    private fun addShareButton() {
        // An ImageWidget already in the right container means a share button exists, so
        // parseOriginUrl running again from reloadPage adds no second button.
        val viewGroup = actionBarController?.findViewById<ViewGroup>(R.id.actionbar_right_container)
        if (null != viewGroup && viewGroup.childCount > 0){
            val len = viewGroup.childCount
            for (index in len - 1 downTo 0) {
                if (viewGroup.getChildAt(index) is ImageWidget) {
                    return
                }
            }
        }

        actionBarController?.addRightWidget(ImageWidget().apply {
            setImageRes(R.drawable.share_icon_sel)
            clickListener = WebViewFragmentClickListener()
        })
    }

    private fun invokeNativeShare(){
        webView?.loadUrl("javascript:native_share()")
    }

    /**
     * Runs at 100 progress. Ending the animator and zeroing lastProgress lets the next load
     * animate from 0 again.
     */
    private fun resetProgress() {
        lastProgress = 0
        progressAnimator?.end()
        progressBar?.visibility = View.INVISIBLE
    }

    private fun parseOriginUrl(){
        currentUrl = originUrl

        // For "page?share=1&login=1&a=2", the share step gives "page?login=1&a=2" and the login
        // step gives "page?a=2". For "page?login=1", the login step leaves "page?", and the suffix
        // trimming below reduces it to "page".
        if (currentUrl.contains(shareParam)) {
            currentUrl = currentUrl.replace(("$shareParam&?").toRegex(), "")
            addShareButton()
        }

        if (currentUrl.contains(loginParam)) {
            currentUrl = currentUrl.replace(("$loginParam&?").toRegex(), "")
            needLogin = true
        }

        currentUrl = currentUrl.removeSuffix("&")
        currentUrl = currentUrl.removeSuffix("?")
    }

    private fun initSonic() {
        logger.debug(" initSonicMode >> mSonicModeEnable = $sonicModeEnabled")

        // sonicModeEnabled is a companion flag, so it holds whatever value the last
        // createArguments or setSonicMode call set for any instance.
        if (!sonicModeEnabled){
            return
        }

        sonicSession = SonicSessionHelper(currentUrl, webView, jsCallbackListener)
        sonicSession?.initSonicSession()
    }

    private fun initWebView() {
        logger.debug(" initWebView >> ")
        webView?.apply {
            removeJavascriptInterface("searchBoxJavaBridge_")
            settings?.javaScriptEnabled = true

            // In sonic mode the session registers its own interface and imageWatcher stays null,
            // so previewImage has no viewer to show. Otherwise this branch sets up the image
            // watcher and the jsCallback bridge.
            if (sonicModeEnabled) {
                sonicSession?.registerJsInterface()
            } else {
                imageWatcher = ServiceLocator.getService(ImageWatcherProtocol::class.java)
                imageWatcher?.initImageWatcher(activity!!)
                addJavascriptInterface(JsCallback().apply {
                    setJsCallbackInterface(jsCallbackListener)
                }, "jsCallback")
            }

            WebViewHelper.configureWebView(this@WebViewFragment.context!!, this)

            if (nested) {
                val callbackClient = WebViewCallbackClient(webView)
                setWebViewCallbackClient(callbackClient)
                // Nested mode installs the same callback client directly and through the X5 client
                // extension. When x5WebViewExtension is null, only the direct installation
                // applies.
                x5WebViewExtension?.setWebViewClientExtension(WebViewClientExtension(callbackClient))
            }

            actionBarController?.setProgressBarVisible(false)
            addJavascriptInterface(JsCoreBridge(this@WebViewFragment), "WGWebJSCore")

            // Falls back to a fixed name when requestName is empty; for example, an originUrl of
            // "a/" yields an empty requestName.
            val reportName = if (requestName.isNotEmpty()) requestName else "WebViewClientWithReport"

            webViewClient = object: ReportingWebViewClient(reportName){
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The superclass reports the load first. Then the bridge is injected, the
                    // title is set, and the back-text widget and Sonic session are updated before
                    // the trace event.
                    super.onPageFinished(view, url)

                    BridgeInjector.injectBridge(webView)

                    setTitle(view?.title)

                    // The left text widget, which finishes the activity when tapped, shows only
                    // while the page has back history.
                    if (webView?.canGoBack() == true) {
                        titleView?.visibility = View.VISIBLE
                    } else {
                        titleView?.visibility = View.INVISIBLE
                    }

                    sonicSession?.session?.sessionClient?.pageFinish(url)

                    // Nothing is traced when currentUrl is empty.
                    if (TextUtils.isEmpty(currentUrl)) {
                        return
                    }

                    val loadTime = System.currentTimeMillis() - loadStartTime

                    // The trace carries mode "sonic" whenever a session exists and "normal"
                    // otherwise, plus currentUrl and the milliseconds since loadStartTime.
                    val props = Properties()
                    if (null != sonicSession) {
                        props.setProperty("mode", "sonic")
                    } else {
                        props.setProperty("mode", "normal")
                    }

                    props.setProperty("url", currentUrl)
                    props.setProperty("loadTime", loadTime.toString())
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this@WebViewFragment.context as Context,
                            "96001001",
                            props)

                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    setTitle("")
                }

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // The request-based callback delegates to the String overload, using the
                    // request URL as text.
                    return shouldInterceptRequest(view, request?.url.toString())
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    logger.debug("shouldOverrideUrlLoading url: $url")
                    // Checks run in order: a null URL lets the WebView load, the share_poster host
                    // goes to the poster handler, then OpenSDK, then handleUrlScheme. Anything
                    // left over goes to the superclass.
                    url ?: return false

                    val uri = Uri.parse(url)

                    if (uri.host == "share_poster") {
                        return WebSharePosterHandler.openSchemeFromExtra(this@WebViewFragment, url)
                    }

                    // support openSDK
                    if (OpenSDK.getInstance()?.handle(activity, url, this@WebViewFragment) == true) {
                        return true
                    }

                    val result = handleUrlScheme(url)
                    return if (result) {
                        result
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(p0: WebView?, p1: Int) {
                    // At 100 the bar is hidden and reset; any other value animates toward the new
                    // value.
                    if (p1 == 100) {
                        resetProgress()
                    } else {
                        updateProgress(p1)
                    }
                    super.onProgressChanged(p0, p1)
                }

                override fun onReceivedTitle(p0: WebView?, p1: String?) {
                    super.onReceivedTitle(p0, p1)
                    setTitle(p1)
                }
            }

            // Long presses on the WebView open the menu built in onCreateContextMenu.
            registerForContextMenu(this)
        }
    }

    private fun loadWebPage() {
        logger.debug("loadWebPage >> $currentUrl")

        loadStartTime = System.currentTimeMillis()

        // With a session, the Sonic callback receives the WebView and clientReady, and this method
        // calls no loadUrl itself. Without a session, the URL is loaded directly.
        sonicSession?.apply {
            sonicCallback?.setWebView(this@WebViewFragment.webView)
            sonicCallback?.clientReady()
        } ?: kotlin.run {
            webView?.loadUrl(currentUrl)
        }

        // Set as soon as loading starts, not when the page finishes.
        pageLoaded = true
    }

    private fun parseArguments() {
        originUrl = arguments?.getString("url") ?: ""
        showFullPageMenu = arguments?.getBoolean("show_full_page_menu") ?: false
        navigationBarTransparent = arguments?.getBoolean("navigationBarTransparent") ?: false

        // For "a/b/c", the first slash is at index 1, so requestName becomes "b/c". With no slash,
        // indexOf gives -1 and the whole URL is kept. A name longer than 64 characters is cut to
        // its first 63.
        val lastIndex = originUrl.indexOf("/") + 1
        requestName = originUrl.substring(lastIndex)
        if (requestName.length > 64){
            requestName = requestName.substring(0, 63)
        }

        logger.info("requestName $requestName url:$originUrl")
    }

    private fun showPermissionDeniedDialog() {
        val safeActivity = activity ?: return

        // The positive button only closes the dialog. The negative button opens this app's details
        // screen in system settings using settingsRequestCode.
        AlertDialog.Builder(safeActivity, android.R.style.Theme_Material_Light_Dialog_NoActionBar).apply {
            setTitle(ResourceUtils.getString(R.string.web_view_fragment_1))
                .setMessage(ResourceUtils.getString(R.string.web_view_fragment_2))
                .setPositiveButton(ResourceUtils.getString(R.string.common_cancel),
                        DialogInterface.OnClickListener { _, _ ->
                        }
                )
                .setNegativeButton(ResourceUtils.getString(R.string.web_view_fragment_3),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", activity!!.packageName, null)
                                intent.data = uri
                                startActivityForResult(intent, settingsRequestCode)
                                dialog.dismiss()
                            }
                        })
            create().show()
        }
    }

    private fun showLoadFailedTip() {
        if (webView?.title == null) {
            ResourceUtils.getString(R.string.web_view_fragment_4)
        }
    }

    override fun interceptBackPress(): Boolean {
        // return true : 拦截物理返回键, false: 不拦截
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }

        // Without back history, an AppBaseActivity host releases Sonic and finishes. The method
        // still returns false whenever there is no history.
        if (activity is ActionBarBaseActivity) {
            releaseSonic()
            activity?.finish()
        }
        return false
    }

    @Keep
   class JSParam {
        var callback: String? = null

        var data: JSInfo = JSInfo()

        @Keep
        class JSInfo {
            var extra_info: ExtraInfo? = null
            var game_id: String? = null
            var iid: String? = null
            var sid: String? = null
            var text: String? = null
            var type: String? = null
            var url: String? = null
            var version: String? = null
        }

        @Keep
        class ExtraInfo {
            var hidden = false
        }
    }

    /**
     * The order matters. parseOriginUrl fills currentUrl, initSonic passes it to the session,
     * initWebView registers the session's interface, and loadWebPage needs the configured WebView.
     */
    override fun onContentLoaded() {
        super.onContentLoaded()
        logger.debug(" onPostInitView >> ")

        parseOriginUrl()

        initSonic()

        initWebView()

        loadWebPage()
    }

    fun releaseSonic() {
        sonicSession?.destroySonicSession()
        sonicSession = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_view
    }

    override fun openExternal() {
        context?.let {
            WebViewHelper.writeCommonWebViewCookie(it, currentUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, so an OK result from any screen reloads a page that required
        // login.
        if (needLogin && resultCode == Activity.RESULT_OK) {
            loadWebPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(WebFragmentProxyObserver(this))

        // The dispatcher is built with the host activity and serves dispatchRequest; its handlers
        // are destroyed again in onDestroy.
        extensionManager = JsApiDispatcher(activity)
        extensionManager?.createHandlers()
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Only image hits get the save item. The listener keeps the hit result, whose extra holds
        // the image URL or inline data.
        webView?.hitTestResult?.apply hitTestResult@{
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                menu?.apply {
                    val saveImageMenu = add(0, 1, 0, activity?.getString(R.string.menu_download_photo))
                    saveImageMenu?.setOnMenuItemClickListener(SaveImageMenuListener(this@WebViewFragment, this@hitTestResult))
                }
            }
        }
    }

    override fun onDestroy() {
        logger.debug("onDestroy >> ")

        // Sonic and the API handlers are released first. The WebView is then stopped, emptied,
        // hidden and destroyed before super.onDestroy.
        releaseSonic()

        webView?.let { unregisterForContextMenu(it) }

        extensionManager?.also {
            it.destroyHandlers()
        }

        webView?.webChromeClient?.onHideCustomView()
        webView?.stopLoading()
        webView?.removeAllViews()
        webView?.visibility = View.GONE
        webView?.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The page receives 'true' when the fragment is hidden and 'false' when it is shown; the
        // script's result is discarded.
        webView?.evaluateJavascript("javascript:WG_TAB_EVENT('$hidden')", EmptyValueCallback)
    }

    override fun onInVisible() {
        super.onInVisible()

        // onInVisible and onVisible form a pair: the WebView is paused or resumed, and the config
        // observer is stopped or started. onStop also stops the observer.
        webView?.onPause()

        configObserver.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            settingsRequestCode -> {
                // If request is cancelled, the result arrays are empty.
                if (jsCallbackListener.url != null) {
                    // When permission is granted, the URL held by the JS handler is passed to
                    // UpdateManager for download.
                    if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        UpdateManager.getInstance(context).download(jsCallbackListener.url ?: "")
                    } else if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        activity?.finish()
                        System.exit(0)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onStop() {
        super.onStop()
        configObserver.onStop()
    }

    override fun onVisible() {
        super.onVisible()
        webView?.onResume()

        configObserver.onStart()
    }

    override fun parseArgs(bundle: Bundle?): Boolean {
        logger.debug(" parseArgs >> ")

        parseArguments()

        // parseArguments runs before the superclass reads the bundle, so originUrl and requestName
        // exist before content loads. The lazy-load flag is set here too.
        bundle?.putBoolean("_ds_lazy_load_flag", true)

        return super.parseArgs(bundle)
    }

    override fun refreshMenu() {
        // With the action bar menu on, all right-side widgets are removed, including any share
        // button added earlier.
        if (actionBarMenuEnabled) {
            actionBarController?.findViewById<ViewGroup>(R.id.actionbar_right_container)?.removeAllViews()
        } else if (showFullPageMenu) {
            view!!.findViewById<PageActionMenuView>(R.id.page_action_menu_view)?.b()
        }
    }

    override fun isActivityInvalid(): Boolean {
        val currentActivity = activity
        // Returns true once the host reports itself destroyed, or when the fragment has no
        // activity or context.
        if (currentActivity is Destroyable) {
            if (currentActivity.alreadyDestroyed()) {
                return true
            }
        }

        return activity == null || context == null
    }

    override fun isPageLoaded(): Boolean {
        return pageLoaded
    }

    override fun setShareAction(shareType: String?, shareData: String?) {
        // Empty share data adds nothing. With the action bar menu, a button calling handleShare is
        // added; otherwise the full page menu gets the share listener.
        if (TextUtils.isEmpty(shareData)) {
            return
        }

        if (actionBarMenuEnabled) {
            actionBarController?.addRightWidget(ImageWidget().apply {
                setImageRes(R.drawable.actionbar_more_black)
                setPadding2(0, 0, 100, 0)
                clickListener = View.OnClickListener { handleShare(shareType, shareData) }
            })?.visibility = View.VISIBLE
        } else if (showFullPageMenu) {
            view?.findViewById<PageActionMenuView>(R.id.page_action_menu_view)?.run {
                setShareListener(View.OnClickListener { handleShare(shareType, shareData) })
                c()
            }
        }
    }

    fun updateProgress(newProgress: Int) {
        progressBar?.visibility = View.VISIBLE

        // Progress below the last animated value is dropped, for example 40 after 60, but the bar
        // is still made visible.
        if (lastProgress > newProgress) {
            return
        }

        // The first animation runs from 0. Later ones end the running animation and continue from
        // lastProgress, each lasting 1000 ms.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, newProgress).setDuration(1000)
        } else {
            progressAnimator?.apply {
                end()
                setIntValues(lastProgress, newProgress)
            }
        }

        progressAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val progress = animation?.animatedValue as Int
                progressBar?.progress = progress
                lastProgress = progress
            }
        })

        progressAnimator?.start()
    }

    open fun handleUrlScheme(url: String): Boolean {
        try {
            val uri = Uri.parse(url)

            // mqqapi and weixin links open the matching app when some activity resolves the
            // intent. If none does, control reaches the end, which stores url in currentUrl and
            // returns false.
            if (uri.scheme == "mqqapi" || uri.scheme == "weixin"){
                val intent = Intent(Intent.ACTION_VIEW, uri)

                if (intent.resolveActivity(context?.packageManager) != null){
                    context?.startActivity(intent)
                    return true
                }
            } else if (uri.scheme == "tgpapp" || uri.getQueryParameter("go_back") == "true") {
                // tgpapp links or go_back=true close the activity. The result is OK unless
                // pay_result is exactly "0", so a missing pay_result also gives OK.
                if (uri.getQueryParameter("pay_result") != "0") {
                    activity?.setResult(Activity.RESULT_OK)
                }

                activity?.finish()
                return true
            } else {
                // "native" links and links starting with either app page scheme go to the user
                // store router, whose result is returned. Other links count as handled (true)
                // unless they start with "http".
                return if (url.startsWith("native", ignoreCase = true)) {
                    CoreContext.getUserStore().route(context, url)
                } else {
                    if (context?.resources?.getString(R.string.app_page_scheme)?.let {
                                url.startsWith(it, ignoreCase = true)
                            } == true) {
                        CoreContext.getUserStore().route(context, url)
                    } else if (context?.resources?.getString(R.string.app_page_scheme_old)?.let {
                                url.startsWith(it, ignoreCase = true)
                            } == true) {
                        CoreContext.getUserStore().route(context, url)
                    } else {
                        !url.startsWith("http")
                    }
                }
            }
        } catch (e: Exception) {
            // A parsing or routing error is logged, and the link is then treated like an unmatched
            // mqqapi or weixin link.
            Logger.printException(e)
        }

        currentUrl = url

        return false
    }

    protected open fun setTitle(title: String?) {
        val appBaseActivity = activity
        if (appBaseActivity is ActionBarBaseActivity) {
            appBaseActivity.setActionBarTitle(title)
        }
    }

    /**
     * Runs parseOriginUrl again, resetting currentUrl to the stripped original URL, and then
     * loads; pull-to-refresh uses this path.
     */
    override fun reloadPage(){
        logger.debug(" loadUrl >> ")
        parseOriginUrl()
        loadWebPage()
    }

    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)
        logger.debug(" initView >> ")

        activity?.also {
            it.window?.setFormat(PixelFormat.TRANSLUCENT)

            if (it is ActionBarBaseActivity) {
                actionBarController = it.getTitleBar()
                // Menu visibility follows the companion actionBarMenuEnabled flag, which is shared
                // by all instances.
                it.setMenuEnabled(actionBarMenuEnabled)
                it.setMenuVisible(actionBarMenuEnabled)
            }
        }

        actionBarController?.apply {
            setBackButtonImage(R.drawable.actionbar_back_black)
            setBackButtonClick(object : TitleBar.OnBackClickListener {
                override fun onBackClick() {
                    // The title bar back button follows the same history-first logic as the
                    // hardware back key.
                    interceptBackPress()
                }
            })
        }

        view!!.findViewById<LinearLayout>(R.id.page_action_menu_content_view)?.apply {
            visibility = if (showFullPageMenu) View.VISIBLE else View.GONE
        }


        view!!.findViewById<PageActionMenuView>(R.id.page_action_menu_view)?.run {
            if (showFullPageMenu) b()
        }

        view!!.findViewById<StatusBarPlaceholderView>(R.id.statusbar_placeholder_view)?.apply {
            // The status bar placeholder shows only when both the full page menu and a transparent
            // navigation bar are requested.
            visibility = if (showFullPageMenu && navigationBarTransparent) View.VISIBLE else View.GONE
        }

        // The widget starts hidden; onPageFinished shows it once the page has back history.
        titleView = actionBarController?.addLeftWidget(TextWidget().apply {
            setTextColor2(Color.BLACK)
            setTextSize2(13f)
        })?.apply {
            text = ResourceUtils.getString(R.string.web_view_fragment)
            visibility = View.INVISIBLE
            setOnClickListener {
                activity?.finish()
            }
        }

        progressBar = rootView?.findViewById<ProgressBar>(R.id.progressBar)

        webView = rootView?.findViewById<NestedWebView>(R.id.webView)

        refreshLayout = rootView?.findViewById<WGRefreshLayout>(R.id.refreshLayout)

        if (allowRefresh){
            refreshLayout?.setRefreshEnabled(true)
            refreshLayout?.setOnRefreshListener(object : RefreshLayout.RefreshListener {
                override fun onRefresh() {
                    reloadPage()
                    // The spinner is cleared right after the reload starts, not when the page
                    // finishes.
                    refreshLayout?.setRefreshing(false)
                }
                override fun onRefreshFinished() {
                }
            })
        } else {
            refreshLayout?.setRefreshEnabled(false)
        }
    }

    companion object {

        /**
         * Both companion flags are shared by all instances, so createArguments overwrites them for
         * every fragment, including ones already created.
         */
        private var actionBarMenuEnabled = false

        fun setActionBarMenuEnabled(enable: Boolean){
            actionBarMenuEnabled = enable
        }

        private var sonicModeEnabled = false

        fun setSonicMode(enable: Boolean){
            sonicModeEnabled = enable
        }

        fun createArguments(url: String,
                            actionBarMenu: Boolean,
                            sonicMode: Boolean,
                            showFullPageMenu: Boolean,
                            navigationBarTransparent: Boolean
        ): Bundle? {
            // Any exception while filling the bundle is printed, and null is returned instead of
            // arguments. allow_refresh and nested are not set here.
            return try {
                Bundle().apply {
                    putString("url", url)
                    putBoolean("show_full_page_menu", showFullPageMenu)
                    putBoolean("navigationBarTransparent", navigationBarTransparent)
                    setActionBarMenuEnabled(actionBarMenu)
                    setSonicMode(sonicMode)
                }
            } catch (e : Exception){
                e.printStackTrace()
                null
            }
        }


        private val logger = Logger.TaggedLogger("WebViewFragment", "WebViewFragment")
    }

    override fun callJsFunction(jsFuncName: String?) {
        // The name is inserted as is and called with no arguments; for example, "foo" runs foo().
        webView?.loadUrl("javascript:$jsFuncName()")
    }

    private fun checkNativeShare(callback: (Boolean) -> Unit){
        // The callback receives true only when the page returns exactly true.
        webView?.evaluateJavascript("javascript:has_native_share()", JsResultCallback<String>(callback))
    }

    override fun dispatchRequest(methodName: String?, arguments: String?, callbackId: String?) {
        try {
            val request = JsApiRequest(methodName, arguments, callbackId)
            // The method name, raw arguments and callback id go to JsApiDispatcher with this
            // fragment as the bridge; errors are printed and dropped.
            extensionManager?.invokeApi(request, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getExtraParam(key: String?, value: String?): String {
        return ""
    }

    override fun dispatchJsEvent(eventName: String?, data: String?) {
        try {
            val ext = JSONObject(data)
            // When data has an "extra" object, that object's eventName goes to subscribeHandler
            // with the whole data, 0 and an empty object. Otherwise eventName and data go to
            // invokeCallbackHandler. Data that is not JSON is logged, and nothing runs.
            if (ext.has("extra")) {
                val extra = ext.getJSONObject("extra")
                val eventName = extra.getString("eventName")
                webView?.also {
                    val js = String.format("javascript:WGWebServiceJSBridge.subscribeHandler('%s',%s,%s,%s)", eventName, data, 0, "{}")
                    it.loadUrl(js)
                }
            } else {
                webView?.also {
                    val js = String.format("javascript:WGWebServiceJSBridge.invokeCallbackHandler(%s,%s)", eventName, data)
                    it.loadUrl(js)
                }
            }
        } catch (e: Exception) {
            logger.error(e.message)
        }
    }

    override fun onWebEvent(eventType: String?, eventName: String?, data: String?) {
    }

    private fun handleShare(shareType: String?, shareData: String?) {
        // The "poster" type opens the poster dialog. Any other type, including null, opens the
        // share dialog with shareData.
        if (!TextUtils.isEmpty(shareType) && (shareType == "poster")) {
            WebSharePosterHandler.showPosterDialog(context!!, this@WebViewFragment)
        } else {
            ShareActionHandler.showShareDialog(this, shareData!!, activity!!)
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    private class JsResultCallback<T : Any>(private val callback: (Boolean) -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // Only the exact text "true" gives true; null or any other value gives false.
            callback(("true" == value))
        }

    }

    internal inner class WebViewJsBridge : JsCallbackHandler() {
        override fun isHostInvalid(): Boolean {
            // The bridge counts its host as invalid once the fragment reports itself destroyed.
            return this@WebViewFragment.alreadyDestroyed()
        }

        override fun getHostActivity(): Activity {
            return activity!!
        }

        override fun getPageNavigator(): JsCallbackDispatcher {
            return this@WebViewFragment
        }

        /**
         * The index is the position of the last URL equal to "current", or 0 when none matches. A
         * missing or empty urls array shows nothing, and the viewer opens on the UI thread.
         */
        override fun previewImage(parms: String) {
            val jsonParm = JSONObject(parms)
            val current = jsonParm.optString("current") as String
            val urls = jsonParm.optJSONArray("urls") ?: return

            val size = urls.length()
            if (size == 0) {
                return
            }

            val mList = ArrayList<String>()
            var index = 0
            for (i in 0 until size) {
                val url = urls.get(i) as String
                if (url == current) {
                    index = i
                }
                mList.add(urls.get(i) as String)
            }

            context?.runOnUiThread {
                imageWatcher?.show(index, mList)
            }
        }


    }


    class SaveImageMenuListener(private val webViewFragment: WebViewFragment, private val result: WebView.HitTestResult) : MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // From API 23, without storage permission, this either requests it (when no rationale
            // is due) or shows the denial dialog. Nothing is downloaded, so the user must choose
            // the item again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(webViewFragment.context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(webViewFragment.activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(webViewFragment.activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), webViewFragment.settingsRequestCode)
                    } else {
                        webViewFragment.showPermissionDeniedDialog()
                    }
                    return false
                }
            }

            val imgUrl = result.extra
            val downloadService = DownloadService.ServiceFactory.create(webViewFragment.activity, null)
            // The image is saved as "<current millis>.png" in the public Downloads directory,
            // whatever its real format.
            val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).absolutePath +
                    "/" + System.currentTimeMillis() + ".png"
            val picFile = File(path)

            val downloadListener = object : SimpleDownloadListener() {
                override fun onFinish(downloadTask: DownloadTask, isSuccess: Boolean, isAbort: Boolean) {
                    super.onFinish(downloadTask, isSuccess, isAbort)
                    // Nothing is shown if the activity is gone. On success, the media scan
                    // broadcast makes the new file visible to gallery apps.
                    webViewFragment.activity ?: return
                    if (isSuccess) {
                        Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_success), Toast.LENGTH_SHORT).show()
                        val uri = Uri.fromFile(picFile)
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                        webViewFragment.activity?.sendBroadcast(intent)
                    } else {
                        Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_failure), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Regular URLs go through a normal DownloadTask and data:image URIs through
            // FileDownloadTask; anything else reports failure at once. Returning false leaves the
            // menu click unconsumed.
            if (URLUtil.isValidUrl(imgUrl)) {
                downloadService.startDownload(DownloadTask.DownloadTaskFactory.create(imgUrl, picFile, false), downloadListener)
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.start_download_photo), Toast.LENGTH_SHORT).show()

            } else if (imgUrl.startsWith("data:image")) {
                // Inline image data is written straight to the file
                downloadService.startDownload(FileDownloadTask(imgUrl, picFile, false), downloadListener)
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.start_download_photo), Toast.LENGTH_SHORT).show()

            } else {
                Toast.makeText(webViewFragment.activity, webViewFragment.activity?.getString(R.string.download_photo_failure), Toast.LENGTH_SHORT).show()
            }
            return false
        }

    }

    /**
     * Discards the result of evaluateJavascript calls whose answer is not needed.
     */
    private object EmptyValueCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {

        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private inner class WebViewFragmentClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Asks the page whether it supports native share. true calls native_share(); any other
            // answer runs showLoadFailedTip.
            checkNativeShare {
                when (it) {
                    true ->
                        invokeNativeShare()
                    else ->
                        showLoadFailedTip()
                }
            }
        }

    }
}

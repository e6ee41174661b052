/*
 * Activity that hosts one WebViewFragment, set up entirely from the intent's data URI. launch
 * builds that URI from the app page scheme with host "web" and the query parameters url,
 * actionBar, sonic and navigationBarTransparent. initContent parses the URI, sets the container
 * layout and commits the fragment, in that order. Back presses go first to visible
 * WebViewFragments and fall through to the default behaviour only if none consumes them.
 */
package com.tencent.wegame.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.view.WindowManager
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.util.InputMethodUtil
import com.tencent.wegame.core.util.UriParamUtils

/**
 * WebView容器, 封装统一的WebViewActivity提供开启Web Fragment方法, 需要开启Web的Activity继承该类进行启动
 */
open class WebViewActivity : AppBaseActivity() {
    /**
     * Assigned in parseIntent; createFragment reads it, so parsing must come first.
     */
    private lateinit var originUrl: String
    private var mShowActionBar: Boolean = false
    private var isSonicWeb: Boolean = false
    private var transparentNavigationBar: Boolean = false

    /**
     * 创建Web Fragment
     */
    private fun createFragment(): Fragment {
        val fragment = WebViewFragment()
        // The action-bar flag is passed both as it is and negated.
        fragment.arguments = WebViewFragment.createArguments(originUrl,
                mShowActionBar, isSonicWeb, !mShowActionBar,
                this.transparentNavigationBar)
        return fragment
    }

    override fun getActionBarLayoutRes(): Int = LayoutRes2.activity_actionbar_nav;

    private fun parseIntent() {
        val uri = intent.data
        val host = uri?.host
        // The intent must carry a data URI; the page address is its "url" query parameter.
        originUrl = uri.getQueryParameter("url")
        val sonic = UriParamUtils.getIntParam(uri, "sonic")
        // For both flags only the value 1 turns them on.
        mShowActionBar = UriParamUtils.getIntParam(uri, "actionBar") == 1
        transparentNavigationBar = UriParamUtils.getIntParam(uri, "navigationBarTransparent") == 1
        // mShowActionBar is false inside this branch, so setTranslucentStatusFlag always receives
        // true.
        if (!mShowActionBar && transparentNavigationBar) {
            // 设定沉浸式状态栏
            StatusBarUtil.setTranslucentStatusFlag(window, !mShowActionBar)
            StatusBarUtil.makeStatusBarTransparent(this)
            StatusBarUtil.setStatusBarDark(this, true)
        }
        // The sonic flag depends only on the URI host. launch always uses host "web", so launched
        // intents leave it false.
        isSonicWeb = "sonic_web" == host ||
                "sonic_shopweb" == host
    }

    private fun commitFragment() {
        try {
            // Replaces whatever sits in content_view_stub. commitAllowingStateLoss lets the commit
            // run even after state is saved, and any exception is printed instead of thrown.
            supportFragmentManager.beginTransaction()
                    .replace(ViewIds.content_view_stub, createFragment())
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Fragments are checked in list order. The first visible, non-hidden WebViewFragment whose
        // interceptBackPress returns true ends handling; otherwise the default back behaviour
        // runs.
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList != null && fragmentList.size > 0) {
            val iterable = fragmentList.iterator()
            while (iterable.hasNext()) {
                val next = iterable.next()
                if (next is WebViewFragment && !next
                                .isHidden && next.isVisible) {
                    val webViewFragment = next as WebViewFragment
                    if (webViewFragment.interceptBackPress()) {
                        return
                    }
                }
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Input method references to this activity are cleared before the superclass tears it
        // down.
        InputMethodUtil.clearInputMethodReferences(this)
        super.onDestroy()
    }

    override fun initContent() {
        super.initContent()
        // Hardware acceleration is set on the window before the content view is created.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        // Parsing runs before commitFragment because createFragment reads originUrl and the flags.
        parseIntent()
        setContentView(LayoutRes2.activity_fragment_container)
        commitFragment()
    }

    companion object {

        /**
         * Defaults are action bar shown, no sonic and opaque navigation bar.
         */
        fun launch(context: Context, url: String) {
            launch(context, url, true)
        }

        fun launch(context: Context, url: String,
                showActionBar: Boolean) {
            launch(context, url, showActionBar, false)
        }

        fun launch(context: Context, url: String,
                showActionBar: Boolean, sonic: Boolean, transparentNavigationBar: Boolean = false) {
            // For example, launch(ctx, "x", false, true) builds a URI with host web, url=x,
            // actionBar=0, sonic=1 and navigationBarTransparent=0. Uri.Builder encodes each value.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.Builder().scheme(
                            context.resources.getString(StringResources.app_page_scheme))
                    .authority("web")
                    .appendQueryParameter("url", url)
                    .appendQueryParameter("actionBar", if (showActionBar) "1" else "0")
                    .appendQueryParameter("sonic", if (sonic) "1" else "0")
                    .appendQueryParameter("navigationBarTransparent",
                            if (transparentNavigationBar) "1" else "0")
                    .build()
            context.startActivity(intent)
        }

    }

}

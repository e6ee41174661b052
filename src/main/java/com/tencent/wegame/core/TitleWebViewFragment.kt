/*
 * Extends WebViewFragment so it can draw its own title bar above the web content. After the layout
 * is inflated, the fragment arguments decide whether to show this inner title bar. When they do, a
 * spacer the height of the status bar and a TitleBar are added to the parent of refreshLayout.
 * Then refreshLayout and progressBar are pushed down by the combined height of the two. setTitle
 * then sends titles to that bar, preferring the title given in the arguments.
 */
package com.tencent.wegame.core

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.web_extension.listener.WebExtensionListener
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.appbase.TitleBar
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import com.tencent.wegame.framework.common.url.UiUtils

@SuppressLint("SetJavaScriptEnabled")
class TitleWebViewFragment : WebViewFragment(), JsCallbackDispatcher, WebExtensionListener {
    private var showInnerTitle: Boolean? = false
    private var titleBar: TitleBar? = null
    private var title: String? = null

    override fun onLayoutInflated(layout: View?) {
        super.onLayoutInflated(layout)
        addShareButton()
    }

    private fun addShareButton() {
        arguments?.also {
            // An absent "showInnerTitle" key, or no arguments at all, leaves the inner title off.
            showInnerTitle = it.getBoolean("showInnerTitle", false)
            title = it.getString("title")
        } ?: kotlin.run {
            showInnerTitle = false
        }

        if (showInnerTitle == true) {
            var contentParent = refreshLayout?.parent
            // The parent of refreshLayout must exist and be a ViewGroup, or this cast throws.
            var layoutParent = contentParent as ViewGroup

            // 添加自定义titleBar
            val titleBar = TitleBar(context).also {
                this.titleBar = it
                it.setBackButtonClick(object : TitleBar.OnBackClickListener {
                    override fun onBackClick() {
                        // Back on the inner bar goes through the fragment's interceptBackPress,
                        // not straight to the activity.
                        interceptBackPress()
                    }
                })
            }

            // titleBar设置沉浸式
            var statusBarView = View(context)
            // The spacer takes the title bar's background, so the status bar area matches the bar.
            statusBarView.background = titleBar.background
            UiUtils.getStatusBarHeight(context).toInt().let { statusHeight ->
                layoutParent.addView(statusBarView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight))
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The top margin places the bar just below the status-bar spacer.
                layoutParams.topMargin = statusHeight
                layoutParent.addView(titleBar, layoutParams)

                var titleBarHeight = titleBar.height
                // Straight after addView the bar has not been laid out, so its height is usually
                // 0. measure(0, 0) uses UNSPECIFIED specs to get its wrap-content height.
                if (titleBarHeight <= 0) {
                    titleBarHeight = titleBar.run {
                        measure(0, 0)
                        measuredHeight
                    }
                }
                // For example, a 63 px status bar plus a 144 px bar gives a 207 px top margin for
                // both the web layout and the progress bar.
                var actualHeight = titleBarHeight + statusHeight

                // WebView重排
                val wlLayoutParams: ViewGroup.MarginLayoutParams = refreshLayout?.layoutParams as ViewGroup.MarginLayoutParams
                wlLayoutParams.topMargin = actualHeight

                // progress重排
                val plLayoutParams: ViewGroup.MarginLayoutParams = progressBar?.layoutParams as ViewGroup.MarginLayoutParams
                plLayoutParams.topMargin = actualHeight
            }
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }

    /**
     * With the inner bar on, a non-empty title from the arguments always wins over the title
     * passed in here. Otherwise the superclass handles the title.
     */
    override fun setTitle(title: String?) {
        if (showInnerTitle == true) {
            if (!TextUtils.isEmpty(this.title)) {
                titleBar?.setTitleText(this.title)
            } else {
                titleBar?.setTitleText(title)
            }
        } else {
            super.setTitle(title)
        }
    }
}

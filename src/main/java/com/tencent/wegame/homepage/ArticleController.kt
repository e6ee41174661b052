/*
 * Shows one article in a list item: text views for the title, source, view count and age, and a
 * WebView that renders the article HTML with an inline stylesheet placed in front of it.
 * onAttached sets the layout, creates the image watcher and configures the WebView. bindArticle
 * depends on that setup, because every lookup goes through contentView. One JavaScript bridge
 * object is kept across bindings, and only its article is swapped. Script in the page can call the
 * bridge's openImage to open a gallery at the tapped image.
 */
package com.tencent.wegame.homepage

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.util.SparseArray
import android.webkit.JavascriptInterface
import android.widget.TextView
import app.controller.ViewController
import com.tencent.gpframework.common.ALog as AppLog
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.WebViewHelper
import com.tencent.wegame.core.h5.H5Marker
import com.tencent.wegame.core.h5.ImageClickWebViewClient
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.photogallery.PhotoGalleryState
import com.tencent.wegame.photogallery.ImageGalleryActivity
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions
import org.jetbrains.anko.runOnUiThread

class ArticleController(): ViewController() {
    companion object {
        val logger = AppLog.ALogger("MainActivity", "GameTabArticleViewController")
    }

    /**
     * Created in onAttached by casting context to FragmentActivity, so this controller only
     * attaches cleanly inside a FragmentActivity; it is handed to the bridge when the bridge is
     * built.
     */
    private var imageWatcher: ImageWatcherController? = null
    /**
     * Null until the first bindArticle call; after that, the same bridge instance is reused and
     * re-registered on every bind.
     */
    private var imageListener: H5Marker? = null
    /**
     * Prepended to every article body. It removes the body margin and adds 16px side padding, then
     * widens images by 32px and shifts them 16px left so they bleed to the screen edges. Example:
     * on a 360px viewport the content box is 328px, so images become 360px wide and start at x=0.
     */
    private val cssStyle = StringBuffer("<style>" +
            "body { margin:0;color:#666666;" +
            "font-size:16px; line-height: 1.6;" +
            "font-family: PingFang SC,Helvetica Neue,Helvetica,Arial,STHeitiSC-Light,Heiti" +
            " SC,Microsoft YaHei,sans-serif;" +
            "} " +
            "p{margin:0;padding:20px 0;} " +
            "p+p{padding:0 0 20px 0} " +
            "p:first-child{padding:0 0 20px 0} " +
            "img{margin:auto !important;display:inline !" +
            "important;max-width:120% !important;width:-webkit-calc(100% + (32px)) !" +
            "important;height:auto !important;margin-left:-16px !" +
            "important;} " +
            "body { margin:0;padding:0 16px; }</style>")

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_game_tab_article)
        // setLayoutResource must run before performCreate, because performCreate finds the WebView
        // inside contentView.
        imageWatcher = ImageWatcherController(context as FragmentActivity)
        performCreate()
    }

    /**
     * JavaScript must be enabled here, or the page script cannot reach the bridge that bindArticle
     * registers.
     */
    private fun performCreate() {
        val settings = contentView.findViewById<WebView>(R.id.game_article_webview).settings
        settings.javaScriptEnabled = true
        contentView.findViewById<WebView>(R.id.game_article_webview).setBackgroundColor(Color.TRANSPARENT)// 设置背景色
        settings.defaultTextEncodingName = "utf-8"
        // Below KITKAT (API 19), images are not loaded automatically.
        settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        contentView.findViewById<WebView>(R.id.game_article_webview).webViewClient = ImageClickWebViewClient()
    }


    fun bindArticle(info: ResponseArticlesInfo) {
        contentView.findViewById<TextView>(R.id.game_tab_title).text = info.title
        contentView.findViewById<TextView>(R.id.game_tab_author).text = ResourceUtils.getString(R.string.src_from, info.owner_info?.nick)
        // The shown count is expose_num plus one, so the current view is included; if feeds_data
        // or expose_num is null, null is passed to the format string.
        contentView.findViewById<TextView>(R.id.game_tab_times).text = ResourceUtils.getString(R.string.browse_num, info.feeds_data?.expose_num?.plus(1))
        // The current time is divided by 1000 to get seconds before dateToTimestamp(send_date) is
        // subtracted, and the difference is formatted as an age.
        contentView.findViewById<TextView>(R.id.game_tab_clock).text = UtilTools.formatTimeAgo(System.currentTimeMillis() / 1000 - UtilTools.dateToTimestamp(info.send_date))

        // Reusing the bridge keeps one registered object, and swapping articleInfo makes later
        // taps read the newly bound article.
        if (imageListener == null)
            imageListener = ArticleImageBridge(context, info, imageWatcher)
        else
            (imageListener as ArticleImageBridge).articleInfo = info
        contentView.findViewById<WebView>(R.id.game_article_webview).addJavascriptInterface(imageListener, "imagelistener")
        // The stylesheet string is rebuilt on each bind and joined with the article HTML, so the
        // style rules come before the content.
        val content = cssStyle.toString() + info.content
        contentView.findViewById<WebView>(R.id.game_article_webview).loadDataWithBaseURL("", content, "text/html", "UTF-8", "")

    }

    /**
     * articleInfo is a var so bindArticle can point an existing bridge at a new article without
     * creating another instance.
     */
    private class ArticleImageBridge(val context: Context, var articleInfo: ResponseArticlesInfo, controller: ImageWatcherController?) : H5Marker {

        @JavascriptInterface
        fun openImage(img: String, x: Int, y: Int, w: Int, h: Int) {
            val optionsMap = SparseArray<ImageWatchOptions>()

            val options = ImageWatchOptions().apply {
                this.setX(x)
                this.setY(y)
                this.setWidth(w)
                this.setHeight(h)
                this.setDrawable(EmptyDrawableFactory.createDarkEmptyDrawable(context))
            }

            // URLs are extracted from the same content that was loaded into the WebView, so list
            // indices follow the image order in the page.
            val urlList = WebViewHelper.extractImageUrls(articleInfo.content!!)
            var clickIndex = 0

            // Scans until the first URL equal to img. Example: for [a, b, c] and a tap on b,
            // clickIndex becomes 1. If nothing matches, clickIndex stays 0 and the gallery opens
            // at the first image.
            for (index in 0 until urlList.size) {
                val url = urlList[index]
                if (url == img) {
                    clickIndex = index
                    optionsMap.put(clickIndex, options)
                    break
                } else {
                    optionsMap.put(index, null)
                }
            }

            // open the gallery on the UI thread
            context.runOnUiThread {
                // The gallery receives the full URL list plus the start index, so the user can
                // swipe through every image in the article.
                ImageGalleryActivity.launch(context, PhotoGalleryState(clickIndex, urlList))
            }
        }

    }
}

/*
 * Shows the detail page for one article: a header built from launch arguments, an author row, a
 * summary line, and the HTML body rendered in a WebView. When the controller attaches, onAttached
 * inflates the layout, then performCreate reads the arguments and stores articleType and extData,
 * then registerListeners configures the WebView. showArticle is called later with the fetched
 * article; it reads the articleType and extData stored by performCreate to choose how to style the
 * summary, and it loads the body. A JavaScript bridge registered on the WebView opens a
 * full-screen gallery when an image in the body is tapped.
 */
package com.tencent.wegame.homepage

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.controller.ViewController
import app.log2.Logger
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.WebViewHelper
import com.tencent.wegame.core.h5.H5Marker
import com.tencent.wegame.core.h5.ImageClickWebViewClient
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.DisplayUtils
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.main.feeds.OwnerInfo
import com.tencent.wegame.photogallery.ImageGalleryActivity
import com.tencent.wegame.photogallery.PhotoGalleryState
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions
import org.jetbrains.anko.runOnUiThread

/**
 * Every view lookup goes through contentView, so nothing here may run before onAttached has set
 * the layout resource.
 */
class ArticleDetailFragment : ViewController() {
    private val logger = Logger.TaggedLogger("DetailArticlesActivity", "DetailArticlesActivity")
    /**
     * Filled from the fourth launch argument; only the values 1 and 6 change the layout or the
     * summary, and any other value leaves both untouched.
     */
    private var articleType = 0
    /**
     * Extra article data that drives the type 6 layout (score, game name and the description used
     * in the summary); it stays null until performCreate runs.
     */
    private var extData: ResponseArticlesInfo.ExtData? = null
    /**
     * Created on the first showArticle call and never replaced, so the WebView gets the interface
     * only once.
     */
    private var jsBridge: H5Marker? = null
    private var imageWatcher: ImageWatcherController? = null
    // Page head; the article body is placed into the "content" template script and rendered by the tail script
    private var htmlHead: String = "\n        <!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,\n        initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><meta http-equiv=\"X-UA-Compatible\"\n        content=\"ie=edge\"><title></title><style>html{font-size:100%}body{word-wrap:break-word;font-family:\n        PingFang SC,Helvetica Neue,Helvetica,Arial,STHeitiSC-Light,Heiti SC,Microsoft YaHei,sans-serif;\n        font-size:16px;line-height:1.8;font-weight:300;color:#666}*{-webkit-tap-highlight-color:rgba(0,0,0,0);\n        box-sizing:border-box}input,textarea{-webkit-user-select:text}blockquote,body,button,dd,dl,dt,fieldset,\n        figcaption,figure,footer,form,h1,h2,h3,h4,h5,h6,hr,input,legend,li,menu,nav,ol,p,pre,td,textarea,th,ul\n        {margin:0;padding:0}address,b,em,i{font-style:normal}a,a:active,a:hover,a:visited{text-decoration:none}\n        li,ol,ul{list-style:none}fieldset,img{border:0}button,input,select,textarea{font:16px/1.8 Helvetica Neue,\n        Helvetica,STHeiTi,sans-serif;font-family:PingFang SC,Helvetica Neue,Helvetica,Arial,STHeitiSC-Light,\n        Heiti SC,Microsoft YaHei,sans-serif;font-weight:300;outline:none}input,textarea{background:none;border-radius:\n        0;-webkit-appearance:none;resize:none}table{border-spacing:0;border-collapse:collapse}select{-webkit-appearance:\n        none;appearance:none}body{padding:16px}p{text-align:justify}img{max-width:100%;height:auto;display:block;\n        object-fit:cover;object-position:50% 50%}.emoji-item, img.emoji-item {width: 24px;height: 24px;display:\n        inline-block;vertical-align: middle;margin: -4px 1px 0 1px;}img,p img{margin:0 auto}img.fill-width{width:\n        100%;width:-webkit-calc(100% + 32px);max-width:120%;margin-left:-16px}img+br{display:none}[size*=\"5\"],\n        [size*=\"6\"],[size*=\"7\"],[size*=\"8\"],[size*=\"9\"],[size*=\"10\"],[size*=\"11\"],[size*=\"12\"]{font-size:18px}\n        [size*=\"1\"],[size*=\"2\"],[size*=\"3\"],[size*=\"4\"]{font-size:16px}a,a:active,a:link,a:visited{color:#000;\n        text-decoration:underline}</style></head><body><div id=\"app\"></div><script id=\"content\" type=\"text/template\">"
    /**
     * Closes the content template, then on page load copies the template's HTML into the app div,
     * removes any br directly after an image, and adds the fill-width class to images whose
     * natural width is over 540.
     */
    private var htmlTail: String = "\n        </script><script> ! function (e) {var t = {}; function n(r) {if (t[r]) return t[r].exports;var o = t[r] = {\n        i: r, l: !1, exports: {}}; return e[r].call(o.exports, o, o.exports, n), o.l = !0, o.exports}n.m = e, n.c = t,\n        n.d = function (e, t, r) {n.o(e, t) || Object.defineProperty(e, t, {enumerable: !0, get: r})}, n.r = function\n        (e) {\"undefined\" != typeof Symbol && Symbol.toStringTag && Object.defineProperty(e, Symbol.toStringTag, {value:\n        \"Module\"}), Object.defineProperty(e, \"__esModule\", {value: !0})}, n.t = function (e, t) {if (1 & t && (e = n(e)),\n        8 & t) return e;if (4 & t && \"object\" == typeof e && e && e.__esModule) return e;var r = Object.create(null);\n        if (n.r(r), Object.defineProperty(r, \"default\", {enumerable: !0,value: e}), 2 & t && \"string\" != typeof e)for\n        (var o in e) n.d(r, o, function (t) {return e[t]}.bind(null, o));return r}, n.n = function (e) {var t = e &&\n        e.__esModule ? function () {return e.default} : function () {return e};return n.d(t, \"a\", t), t}, n.o = function\n        (e, t) {return Object.prototype.hasOwnProperty.call(e, t)}, n.p = \"\", n(n.s = 0)}([function (e, t, n) {\"use strict\";\n        n.r(t);n(1), n(2);var r = 540;function o(e) {var t = document.createElement(\"div\");t.innerHTML = e,function (e) {\n        var t = e.querySelectorAll(\"img\"), n = !0, o = !1, i = void 0; try {for (var u, l = t[Symbol.iterator](); !(n = (\n        u = l.next()).done); n = !0) {var a = u.value, c = a.nextElementSibling;c && \"BR\" === c.tagName && c.parentNode.\n        removeChild(c),a.onload = function (e) {var t = e.target;t.naturalWidth > r && t.classList.add(\"fill-width\")}}}\n        catch (e) {o = !0,i = e} finally {try {n || null == l.return || l.return()} finally {if (o) throw i}}}(t);var n\n        = document.getElementById(\"app\");return n.innerHTML=\"\",n.appendChild(t),t}window.addEventListener(\"load\",function()\n        {o(document.getElementById(\"content\").innerHTML)})}, function (e, t, n) {}, function (e, t, n) {0}]);</script></body></html>"

    /**
     * Must run before showArticle loads the page, because the page needs JavaScript for the tail
     * script and the bridge, and the client set here controls how the page is handled.
     */
    private fun registerListeners() {
        val webView = contentView.findViewById<WebView>(WeGameResourceIds.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        contentView.findViewById<WebView>(WeGameResourceIds.webView).setBackgroundColor(Color.TRANSPARENT)
        settings.setDefaultTextEncodingName("utf-8")
        contentView.findViewById<WebView>(WeGameResourceIds.webView).webViewClient = ImageClickWebViewClient()
    }

    // Arguments: title, cover url, platform tags, article type, extra data
    private fun performCreate() {
        // Arguments are read by position: 0 title, 1 cover url, 2 platform tag list, 3 article
        // type, 4 extra data; a null or empty argument list leaves the default views and
        // articleType 0.
        val intent = extras ?: return
        if (intent.size == 0) {
            return
        }
        // A null title or url becomes an empty string, so the TextView and the image loader never
        // get null here.
        val title = (intent[0] ?: "").toString()
        contentView.findViewById<TextView>(WeGameResourceIds.article_title).text = title
        val url = (intent[1] ?: "").toString()
        // Loads the cover image; the default image is shown while it loads and also if the load
        // fails.
        RequestManager.with(context)
                .load(url)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .into(contentView.findViewById<ImageView>(WeGameResourceIds.article_content_img))

        // The casts at this line and at the next two assignments throw if the arguments hold the
        // wrong types; null falls back to an empty list, type 0 or an empty ExtData.
        val tagCertList = (intent[2] ?: ArrayList<String>()) as ArrayList<String>
        val stringBuilder = StringBuilder()
        // Known platforms are matched without regard to case and written in upper case with a
        // backslash after each one; for example, ["pc", "ios", "Ps4"] gives "PC\PS4\" and unknown
        // tags are skipped.
        if (tagCertList.isNotEmpty()) {
            for (i in tagCertList.indices) {
                if (tagCertList[i].equals("pc", ignoreCase = true)) {
                    stringBuilder.append("PC\\")
                } else if (tagCertList[i].equals("xbox", ignoreCase = true)) {
                    stringBuilder.append("XBOX\\")
                } else if (tagCertList[i].equals("switch", ignoreCase = true)) {
                    stringBuilder.append("SWITCH\\")
                } else if (tagCertList[i].equals("ps4", ignoreCase = true)) {
                    stringBuilder.append("PS4\\")
                }
            }
        }

        articleType = (intent[3] ?: 0) as Int
        extData = (intent[4] ?: ResponseArticlesInfo.ExtData()) as ResponseArticlesInfo.ExtData

        // Type 1 shows the platform tags and hides the game name and rating block; type 6 hides
        // the tags and shows the score and game name.
        when (articleType) {
            1 -> {
                // The builder is empty when no tag matched, and then the tag area is hidden
                // instead of showing blank text.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    // drop the trailing separator
                    stringBuilder.deleteCharAt(stringBuilder.lastIndex)
                    contentView.findViewById<TextView>(WeGameResourceIds.tagArea).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(WeGameResourceIds.tagArea).text = stringBuilder.toString()
                } else {
                    contentView.findViewById<TextView>(WeGameResourceIds.tagArea).visibility = View.GONE
                }
                contentView.findViewById<TextView>(WeGameResourceIds.article_gamename).visibility = View.GONE
                contentView.findViewById<LinearLayout>(WeGameResourceIds.eva_layout).visibility = View.GONE
            }
            6 -> {
                // Since argument 4 falls back to a new ExtData, extData is not null at this point
                // after the assignment above.
                if (extData == null) {
                    return
                }

                contentView.findViewById<TextView>(WeGameResourceIds.tagArea).visibility = View.GONE

                // The score is drawn in a font loaded from the app assets by FontCache.
                contentView.findViewById<TextView>(WeGameResourceIds.evaScore).typeface = FontCache.loadFont(context, "TTTGB.otf")
                contentView.findViewById<TextView>(WeGameResourceIds.evaScore).text = extData?.score
                contentView.findViewById<TextView>(WeGameResourceIds.article_gamename).text = extData?.game_name
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the WebView's child views when the controller is destroyed.
        contentView.findViewById<WebView>(WeGameResourceIds.webView).removeAllViews()
    }

    /**
     * Expects performCreate to have run already, because the summary style depends on articleType
     * and extData.
     */
    fun showArticle(info: ResponseArticlesInfo) {
        if (context == null) {
            return
        }
        val articleType = articleType
        if (articleType == 6) {
            // The result is one string: a resource prefix followed by the extra description, with
            // HTML stripped; the prefix gets a 15sp size span and any text after it is italic.
            val predictStr = ResourceUtils.getString(R.string.detail_articles_view_controller)
            val contentStr: String = StringUtils.stripHtml(predictStr + extData?.desc)
            val dark = SpannableString(contentStr)
            dark.setSpan(AbsoluteSizeSpan(DisplayUtils.sp2px(context, 15)), 0, predictStr.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // For example, a 6-character prefix with a 20-character description gives a
            // 26-character string and an italic span from 6 to 26; an empty description adds no
            // italic span.
            if (contentStr.length > predictStr.length) {
                val italic = StyleSpan(Typeface.ITALIC)
                dark.setSpan(italic, predictStr.length, contentStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            contentView.findViewById<TextView>(WeGameResourceIds.article_recommended_comments).text = dark
        } else if (articleType == 1) {
            // The whole abstract is shown in italics; when stripHtml returns null the italic span
            // is skipped.
            val articleAbstract: String? = StringUtils.stripHtml(info.`abstract`)
            val dark = SpannableString(articleAbstract)
            if (articleAbstract != null) {
                val italic = StyleSpan(Typeface.ITALIC)
                dark.setSpan(italic, 0, articleAbstract.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            contentView.findViewById<TextView>(WeGameResourceIds.article_recommended_comments).text = dark
        }

        // Loads the author avatar as a circle, falling back to the default head icon while loading
        // and on error.
        RequestManager.with(context)
                .load(info.owner_info?.faceurl)
                .placeholder(R.drawable.default_head_icon)
                .error(R.drawable.default_head_icon)
                .dontAnimate()
                .circleCrop()
                .into(contentView.findViewById<ImageView>(R.id.headView))
        // Opens the author's page after login; a missing uid is passed as an empty string.
        contentView.findViewById<View>(WeGameResourceIds.user_info_area).setOnClickListener {
            val ownerId: String = info.owner_info?.uid.orEmpty()
            PageNavigator.openAfterLogin(context, ownerId)
        }
        contentView.findViewById<TextView>(R.id.userName).text = info.owner_info?.nick

        val authorVipView = contentView.findViewById<View>(R.id.author_vip)
        // The VIP badge is shown only for owner type 1.
        authorVipView.visibility = if (info.owner_info?.type == 1) View.VISIBLE else View.GONE

        // The body goes inside the head's template script tag, so the browser does not render it
        // directly; the tail script renders it on load.
        val result = htmlHead + info.content + htmlTail
        // The bridge is created only on the first call and keeps the info and imageWatcher from
        // that call; later calls reload the page without replacing it.
        if (jsBridge == null) {
            jsBridge = ArticleImageBridge(context, info, imageWatcher)
            // Page scripts reach the bridge's openImage through the object name imagelistener.
            contentView.findViewById<WebView>(WeGameResourceIds.webView).addJavascriptInterface(jsBridge, "imagelistener")
        }
        contentView.findViewById<WebView>(WeGameResourceIds.webView).loadDataWithBaseURL("", result, "text/html", "UTF-8", "")
    }

    /**
     * Order matters here: the layout must be set before performCreate looks up views, and
     * imageWatcher must exist before showArticle passes it to the bridge.
     */
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_article_detail)

        // The cast requires the hosting context to be a FragmentActivity and throws otherwise.
        imageWatcher = ImageWatcherController(context as FragmentActivity)
        performCreate()
        registerListeners()
    }

    /**
     * Its methods are called by page JavaScript, not by Kotlin code in this class.
     */
    private class ArticleImageBridge(val context: Context, private val articleInfo: ResponseArticlesInfo, imageWatcher: ImageWatcherController?) : H5Marker {

        @JavascriptInterface
        fun openImage(img: String, x: Int, y: Int, w: Int, h: Int) {
            val options = SparseArray<ImageWatchOptions>()
            val imageWatchOptions = ImageWatchOptions()
            imageWatchOptions.setX(x)
            imageWatchOptions.setY(y)
            imageWatchOptions.setWidth(w)
            imageWatchOptions.setHeight(h)
            imageWatchOptions.setDrawable(EmptyDrawableFactory.createDarkEmptyDrawable(context))

            // The gallery starts at this index; if the tapped url is not among the extracted urls,
            // it opens at the first image.
            var index = 0

            // Only the clicked image gets watch options; the slots before it hold null
            val imgUrls = WebViewHelper.extractImageUrls(articleInfo.content!!)
            for (i in imgUrls.indices) {
                // Matching is exact string equality; for urls [a, b, c] with b tapped, the loop
                // sets index 1 and stops, and the gallery opens at b with all three urls.
                if (imgUrls[i] == img) {
                    index = i
                    options.put(index, imageWatchOptions)
                    break
                } else {
                    options.put(i, null)
                }
            }

            // JavascriptInterface methods are not called on the UI thread, so the gallery activity
            // is launched on the UI thread.
            context.runOnUiThread {
                ImageGalleryActivity.launch(context, PhotoGalleryState(index, imgUrls))
            }
        }
    }
}

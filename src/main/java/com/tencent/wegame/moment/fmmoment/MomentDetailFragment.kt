/*
 * Shows one feed article on a detail page: a title view, a cover image, an italic abstract and the
 * article HTML rendered in a WebView, plus a full-screen image viewer with like and comment
 * controls. Data enters through bindFeed, which copies the feed's counters into fields and then
 * calls loadArticle; loadArticle builds a fresh ArticleImageListener from those fields and exposes
 * it to the page script as "imagelistener". Comment results arrive through the TopicBus handler
 * and praise results through PraiseListener, and both are passed on to the current listener.
 * onAttached sets the layout and wires the WebView, onCreate registers with the buses, and
 * onDestroy unregisters.
 */
package com.tencent.wegame.moment.fmmoment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.WebViewHelper
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.h5.H5Marker
import com.tencent.wegame.core.h5.ImageClickWebViewClient
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.detail.DetailTitleView
import com.tencent.wegame.moment.fmmoment.helper.FeedLikeRequester
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.proto.ResponseArticleInfo
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.photogallery.LikeCommentActions
import com.tencent.wegame.photogallery.GameRecyclerHandler as LikeInfo
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController
import com.tencent.wegame.moment.praise.PraiseListener
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.widgets.imagewatcher.model.ImageWatchOptions
import com.tencent.wegamex.service.business.SessionServiceProtocol
import org.jetbrains.anko.runOnUiThread
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator

/**
 * Article detail item that is also a praise listener. Expected call order: onAttached, then
 * onCreate, then bindFeed once data is ready, and onDestroy at teardown.
 */
class MomentDetailFragment : MomentItemBase(), PraiseListener {
    /**
     * Replaced on every loadArticle call; stays null until the first article loads, so the comment
     * and praise handlers do nothing before then.
     */
    private var imageListener: ArticleImageListener? = null
    /**
     * Created in onAttached from the host context, which must therefore be a FragmentActivity, and
     * shared with each ArticleImageListener.
     */
    private var imageWatcher: ImageWatcherController? = null

    /**
     * Counters and flag copied from the FeedBean in bindFeed; loadArticle reads them when it
     * builds the listener, so they must be set first.
     */
    private var greatNum: Int = 0
    private var commNum: Int = 0
    private var hotCommNum: Int = 0
    private var canGreat: Boolean = false

    private var gameId: String = ""
    private var iid: String = ""
    /**
     * Set to "0" in bindFeed when the feed owner has no uid, so it is never empty once bound.
     */
    private var authorUid: String = ""

    companion object {
        private val LOG = Logger.TaggedLogger("MomentDetailActivity", "MomentDetailActivity")
    }

    /**
     * Sets the layout, then builds the image watcher, then configures the WebView inside
     * contentView; the WebView setup reads contentView, so it runs after the layout resource is
     * set.
     */
    override fun onAttached() {
        super.onAttached()

        setLayoutResource(MomentLayoutIds.item_moment_article_detail)

        imageWatcher = ImageWatcherController(context as FragmentActivity)
        registerListeners()
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).register()
        TopicBus.getInstance().register(this)
        PraiseManager.getInstance().register(this, listOf("1"))
    }

    // Page head; the article content is placed inside the text/template script that follows
    private val htmlHead = "\n" +
            "        <!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,\n" +
            "        initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><meta http-equiv=\"X-UA-Compatible\"\n" +
            "        content=\"ie=edge\"><title></title><style>html{font-size:100%}body{word-wrap:break-word;font-family:\n" +
            "        PingFang SC,Helvetica Neue,Helvetica,Arial,STHeitiSC-Light,Heiti SC,Microsoft YaHei,sans-serif;\n" +
            "        font-size:16px;line-height:1.8;font-weight:300;color:#666}*{-webkit-tap-highlight-color:rgba(0,0,0,0);\n" +
            "        box-sizing:border-box}input,textarea{-webkit-user-select:text}blockquote,body,button,dd,dl,dt,fieldset,\n" +
            "        figcaption,figure,footer,form,h1,h2,h3,h4,h5,h6,hr,input,legend,li,menu,nav,ol,p,pre,td,textarea,th,ul\n" +
            "        {margin:0;padding:0}address,b,em,i{font-style:normal}a,a:active,a:hover,a:visited{text-decoration:none}\n" +
            "        li,ol,ul{list-style:none}fieldset,img{border:0}button,input,select,textarea{font:16px/1.8 Helvetica Neue,\n" +
            "        Helvetica,STHeiTi,sans-serif;font-family:PingFang SC,Helvetica Neue,Helvetica,Arial,STHeitiSC-Light,\n" +
            "        Heiti SC,Microsoft YaHei,sans-serif;font-weight:300;outline:none}input,textarea{background:none;border-radius:\n" +
            "        0;-webkit-appearance:none;resize:none}table{border-spacing:0;border-collapse:collapse}select{-webkit-appearance:\n" +
            "        none;appearance:none}body{padding:16px}p{text-align:justify}img{max-width:100%;height:auto;display:block;\n" +
            "        object-fit:cover;object-position:50% 50%}.emoji-item, img.emoji-item {width: 24px;height: 24px;display:\n" +
            "        inline-block;vertical-align: middle;margin: -4px 1px 0 1px;}img,p img{margin:0 auto}img.fill-width{width:\n" +
            "        100%;width:-webkit-calc(100% + 32px);max-width:120%;margin-left:-16px}img+br{display:none}[size*=\"5\"],\n" +
            "        [size*=\"6\"],[size*=\"7\"],[size*=\"8\"],[size*=\"9\"],[size*=\"10\"],[size*=\"11\"],[size*=\"12\"]{font-size:18px}\n" +
            "        [size*=\"1\"],[size*=\"2\"],[size*=\"3\"],[size*=\"4\"]{font-size:16px}a,a:active,a:link,a:visited{color:#000;\n" +
            "        text-decoration:underline}</style></head><body><div id=\"app\"></div><script id=\"content\" type=\"text/template\">"
    /**
     * Closes the text/template script opened at the end of htmlHead, then adds a script that, on
     * window load, reads the template's markup, adjusts its images and places the result inside
     * the app div. Article content must therefore sit between htmlHead and htmlTail.
     */
    private val htmlTail =
        "\n" +
                "        </script><script> ! function (e) {var t = {}; function n(r) {if (t[r]) return t[r].exports;var o = t[r] = {\n" +
                "        i: r, l: !1, exports: {}}; return e[r].call(o.exports, o, o.exports, n), o.l = !0, o.exports}n.m = e, n.c = t,\n" +
                "        n.d = function (e, t, r) {n.o(e, t) || Object.defineProperty(e, t, {enumerable: !0, get: r})}, n.r = function\n" +
                "        (e) {\"undefined\" != typeof Symbol && Symbol.toStringTag && Object.defineProperty(e, Symbol.toStringTag, {value:\n" +
                "        \"Module\"}), Object.defineProperty(e, \"__esModule\", {value: !0})}, n.t = function (e, t) {if (1 & t && (e = n(e)),\n" +
                "        8 & t) return e;if (4 & t && \"object\" == typeof e && e && e.__esModule) return e;var r = Object.create(null);\n" +
                "        if (n.r(r), Object.defineProperty(r, \"default\", {enumerable: !0,value: e}), 2 & t && \"string\" != typeof e)for\n" +
                "        (var o in e) n.d(r, o, function (t) {return e[t]}.bind(null, o));return r}, n.n = function (e) {var t = e &&\n" +
                "        e.__esModule ? function () {return e.default} : function () {return e};return n.d(t, \"a\", t), t}, n.o = function\n" +
                "        (e, t) {return Object.prototype.hasOwnProperty.call(e, t)}, n.p = \"\", n(n.s = 0)}([function (e, t, n) {\"use strict\";\n" +
                "        n.r(t);n(1), n(2);var r = 540;function o(e) {var t = document.createElement(\"div\");t.innerHTML = e,function (e) {\n" +
                "        var t = e.querySelectorAll(\"img\"), n = !0, o = !1, i = void 0; try {for (var u, l = t[Symbol.iterator](); !(n = (\n" +
                "        u = l.next()).done); n = !0) {var a = u.value, c = a.nextElementSibling;c && \"BR\" === c.tagName && c.parentNode.\n" +
                "        removeChild(c),a.onload = function (e) {var t = e.target;t.naturalWidth > r && t.classList.add(\"fill-width\")}}}\n" +
                "        catch (e) {o = !0,i = e} finally {try {n || null == l.return || l.return()} finally {if (o) throw i}}}(t);var n\n" +
                "        = document.getElementById(\"app\");return n.innerHTML=\"\",n.appendChild(t),t}window.addEventListener(\"load\",function()\n" +
                "        {o(document.getElementById(\"content\").innerHTML)})}, function (e, t, n) {}, function (e, t, n) {0}]);</script></body></html>"

    /**
     * Enables JavaScript, which the page script in htmlTail and the "imagelistener" bridge both
     * need. Also sets a transparent background and UTF-8 as the default encoding.
     */
    private fun registerListeners() {
        contentView.findViewById<WebView>(MomentViewIds.wv_content).settings.javaScriptEnabled = true
        contentView.findViewById<WebView>(MomentViewIds.wv_content).setBackgroundColor(Color.TRANSPARENT)
        contentView.findViewById<WebView>(MomentViewIds.wv_content).settings.defaultTextEncodingName = "utf-8"
        // Images load automatically only on KitKat and newer.
        contentView.findViewById<WebView>(MomentViewIds.wv_content).settings.loadsImagesAutomatically = Build
            .VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        // Installs the client that handles image clicks in the page.
        contentView.findViewById<WebView>(MomentViewIds.wv_content).webViewClient =
                ImageClickWebViewClient()
    }

    /**
     * Clears the WebView's child views and unregisters the title view, the TopicBus subscription
     * and the praise listener, in that order.
     */
    override fun onDestroy() {
        super.onDestroy()
        contentView.findViewById<WebView>(MomentViewIds.wv_content).removeAllViews()
        contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).unregister()
        // Any exception thrown while unregistering from the two buses is caught and ignored, so
        // teardown still completes.
        try {
            TopicBus.getInstance().unregister(this)
            PraiseManager.getInstance().unregister(this)
        } catch (e: Exception) {
        }

    }

    /**
     * Receives comment events from TopicBus. The map must hold String values under "iid" and
     * "optype", or the casts throw.
     */
    @Topic(topic = "MomentCommentEventEx")
    fun onCommentResult(data: Map<String, Any>) {
        val feedIid = data["iid"] as String
        val changeType = data["optype"] as String
        // An optype of "1" adds one comment and any other value removes one; the listener ignores
        // the change unless feedIid matches its own iid.
        imageListener?.updateCommentNum(if ("1" == changeType) 1 else -1, feedIid)
    }

    /**
     * Fills every article view from the feed and article data. All view work runs on the UI
     * thread, so this can be called from any thread.
     */
    private fun loadArticle(feedBean: FeedBean, articleInfo: ResponseArticleInfo.ArticleInfo?) {
        context.runOnUiThread {
            // When show_flag is not 1, the title and web content are hidden and the abstract view
            // shows a placeholder built from the feed's prompt. Nothing else loads and no listener
            // is created.
            if (feedBean.show_flag != 1) {
                contentView.findViewById<TextView>(MomentViewIds.tv_article_title).visibility = View.GONE
                contentView.findViewById<WebView>(MomentViewIds.wv_content).visibility = View.GONE
                contentView.findViewById<TextView>(MomentViewIds.tv_article_abstract).apply {
                    MomentViewHelper.setEmptyState(this, false,
                        FeedTextBuilder(this@MomentDetailFragment.context).buildPlaceholder(MomentStyle.feedEmptyText, feedBean.prompt))
                }
                return@runOnUiThread
            }

            // A missing article shows a warning toast and leaves the views and listener unchanged.
            if (articleInfo == null) {
                ToastUtil.showWarning(ResourceUtils.getString(MomentStrings.moment_detail_article_view_controller_1))
                return@runOnUiThread
            }

            if (articleInfo.cover != null && !articleInfo.cover!!.startsWith("http"))
                articleInfo.cover = "https://" + articleInfo.cover
            MomentDetailActivity.setShareCover(articleInfo.cover)

            // The same light empty drawable is used as both the placeholder and the error image,
            // and animation is turned off.
            RequestManager.with(context).load(articleInfo.cover)
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .dontAnimate()
                .into(contentView.findViewById<ImageView>(MomentViewIds.iv_article_bg))

            // The title is set with emoji support and also passed on as the share title. A null
            // title leaves the view as it was.
            if (articleInfo.title != null) {
                EmojiHelper.setEmojiTextCompat(context,
                    contentView.findViewById<TextView>(MomentViewIds.tv_article_title), articleInfo.title!!
                )
                MomentDetailActivity.setShareTitle(articleInfo.title)
            }

            // A null or empty abstract hides the view.
            contentView.findViewById<TextView>(MomentViewIds.tv_article_abstract).apply {
                if (articleInfo.abstract != null && articleInfo.abstract!!.isNotEmpty()) {
                    visibility = View.VISIBLE
                    // HTML tags are stripped first, so the italic span covers the plain text, from
                    // 0 to its full length.
                    val text = StringUtils.stripHtml(articleInfo.abstract ?: "")
                    val spannableString = SpannableString(text)
                    val span = StyleSpan(Typeface.ITALIC)
                    spannableString.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setText(spannableString)
                } else
                    visibility = View.GONE
            }

            // The HTML-stripped content becomes the share text.
            if (articleInfo.content != null) {
                MomentDetailActivity.setShareContent(StringUtils.stripHtml(articleInfo.content ?: ""))
            }

            // The content is wrapped between the head and the tail so the tail's script can find
            // it in the template, then it is loaded with an empty base URL.
            val webData = htmlHead + articleInfo.content + htmlTail
            contentView.findViewById<WebView>(MomentViewIds.wv_content).loadDataWithBaseURL(
                "", webData, "text/html", "UTF-8", ""
            )

            // The same image URLs the page shows are extracted from the content, in order;
            // openImage resolves clicks against this list. Null or empty content gives an empty
            // list.
            val imageList = if (articleInfo.content.isNullOrEmpty()) {
                emptyList()
            } else
                WebViewHelper.extractImageUrls(articleInfo.content ?: "")

            // A new listener is built from the counters bindFeed stored, so it starts from the
            // feed's values each time the article loads.
            imageListener = ArticleImageListener(
                context,
                imageList,
                greatNum,
                commNum,
                hotCommNum,
                canGreat,
                gameId,
                iid,
                authorUid,
                imageWatcher
            )

            // Exposes the listener to page script under the name "imagelistener"; only its
            // @JavascriptInterface methods, such as openImage, can be called from the page.
            contentView.findViewById<WebView>(MomentViewIds.wv_content).addJavascriptInterface(
                imageListener, "imagelistener")
        }
    }

    /**
     * Reacts only to praise events for this feed's iid, and pushes the fragment's stored canGreat
     * and greatNum into the current listener.
     */
    override fun onPraiseChanged(
        praise: Boolean, event: String, id: String, isSuccess: Boolean, original: Int,
        params: Map<String, Any>?
    ) {
        if (id == iid) {
            imageListener?.setGreatState(canGreat, greatNum)
        }
    }

    /**
     * Entry point for data. It copies the counters and ids before anything else, because
     * loadArticle's listener is built from them.
     */
    fun bindFeed(feedBean: FeedBean, articleInfo: ResponseArticleInfo.ArticleInfo?) {
        greatNum = feedBean.great_num
        commNum = feedBean.comm_num
        canGreat = feedBean.can_great == 1
        hotCommNum = feedBean.hot_comm_num
        gameId = feedBean.game_id.toString()
        iid = feedBean.iid
        // owner_info must be non-null or this throws; a null uid becomes "" and then "0" below.
        authorUid = feedBean.owner_info!!.uid ?: ""
        if (TextUtils.isEmpty(authorUid))
            authorUid = "0"

        // The title view is bound before the article loads.
        contentView.findViewById<DetailTitleView>(MomentViewIds.detail_title_view).bindFeed(feedBean)
        loadArticle(feedBean, articleInfo)

        // Reports an expose event for this game and iid after loading has been started.
        ExposeReporter.traceEvent("02004002", gameId, iid)
    }

    /**
     * Bridge between the page and the native image viewer. It keeps its own like and comment
     * counts and passes them to the viewer and to the comment dialog.
     */
    private class ArticleImageListener internal constructor(
        private val context: Context,
        private val imageList: List<String>,
        private var likeCount: Int,
        private var commentNum: Int,
        private var hotCommentNum: Int,
        private var canGreat: Boolean,
        private val gameId: String,
        private val iid: String,
        private val authorUid: String,
        private val imageWatcher: ImageWatcherController?
    ) : LikeCommentActions, H5Marker {
        /**
         * The session user id is read once, when the listener is built.
         */
        private val userId: String =
            ServiceLocator.getService(SessionServiceProtocol::class.java)
                .userId()
        private var countListener: LikeCommentActions.CountListener? = null
        /**
         * Starts at 1 when canGreat is true, otherwise 0. onLikeClick treats 0 as the liked state.
         */
        private var greatState = if (canGreat) 1 else 0
        /**
         * Working like count changed by onLikeClick; likeCount keeps the starting value that is
         * sent to PraiseManager.
         */
        private var greatCount = likeCount

        /**
         * Called from page script when an image is tapped. x, y, width and height describe where
         * the tapped image sits on screen.
         */
        @JavascriptInterface
        fun openImage(imgSrc: String, x: Int, y: Int, width: Int, height: Int) {
            // A src not in imageList gives -1 and the method returns without opening the viewer.
            val index = indexOf(imgSrc, imageList)
            if (index < 0 || index >= imageList.size)
                return

            val options = SparseArray<ImageWatchOptions?>()
            val opt = ImageWatchOptions()
            opt.x = x
            opt.y = y
            opt.width = width
            opt.height = height
            opt.drawable =
                    EmptyDrawableFactory.createDarkEmptyDrawable(context)
            var curIndex = 0

            // Walks the list up to the first match and stores null for earlier positions. For the
            // list [a, b, c] and imgSrc b this gives curIndex 1, with entries {0: null, 1: opt}.
            for (i in imageList.indices) {
                if (imageList[i] == imgSrc) {
                    curIndex = i
                    options.put(curIndex, opt)
                    break
                } else
                    options.put(i, null)
            }

            // The viewer is shown on the UI thread with the current like count, the inverted
            // canGreat flag and the comment count, with this listener handling its like and
            // comment actions.
            context.runOnUiThread {
                imageWatcher?.show(
                    LikeInfo(
                        likeCount,
                        !canGreat,
                        commentNum
                    ),
                    this@ArticleImageListener
                )
                // Opens the gallery at the tapped image.
                imageWatcher?.showImages(curIndex, imageList)
            }
        }

        /**
         * Applies a comment change only for this feed's iid, and notifies the viewer only after
         * onCommentClick has captured a count listener.
         */
        fun updateCommentNum(changeNum: Int, feedIid: String) {
            if (feedIid == iid) {
                commentNum += changeNum
                countListener?.onCommentCountChanged(commentNum)
            }
        }

        /**
         * Toggles the local like state, updates the viewer at once, then sends the praise request.
         */
        override fun onLikeClick(dataChange: LikeCommentActions.CountListener) {
            greatState = if (greatState == 1) 0 else 1
            // Trace: canGreat true gives greatState 1 and, say, count 5. A click sets greatState
            // to 0 and the count to 6, reported as liked; a second click goes back to 1 and 5.
            greatCount = if (greatState == 0) greatCount + 1 else greatCount - 1
            dataChange.onLikeStateChanged(greatCount, greatState == 0)
            // Sends type "1", this iid, whether the new state is liked, the inverted canGreat flag
            // and the starting likeCount. The user id is sent as a Long, or 0 when it is empty.
            PraiseManager.getInstance().praise(
                "1",
                iid,
                greatState == 0,
                !canGreat,
                likeCount,
                mapOf("userId" to (if (userId.isNotEmpty()) userId.parseLong() else 0L)),
                FeedLikeRequester()
            )

        }

        /**
         * Stores the negation of the flag it receives, plus the count. Only likeCount and canGreat
         * change; greatState and greatCount keep their values.
         */
        fun setGreatState(canGreat: Boolean, likeCount: Int) {
            this.canGreat = !canGreat
            this.likeCount = likeCount
        }

        /**
         * Opens the comment dialog. With no network it shows a warning and keeps the previous
         * count listener.
         */
        override fun onCommentClick(dataChange: LikeCommentActions.CountListener) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtil.showWarning(
                    context as Activity,
                    ResourceUtils.getString(MomentStrings.moment_detail_article_view_controller))
                return
            }

            // Keeps the listener so that later updateCommentNum calls can push new counts into the
            // viewer.
            countListener = dataChange
            dataChange.onCommentCountChanged(commentNum)

            // Builds a page URI with the app scheme, the "dialog_comment" authority and the feed's
            // ids and counts as query parameters.
            val url = Uri.Builder().scheme(context.getString(MomentStrings.app_page_scheme))
                .authority("dialog_comment").apply {
                    appendQueryParameter("gameId", gameId)
                    appendQueryParameter("iid", iid)
                    appendQueryParameter("uid", authorUid)
                    appendQueryParameter("comment_num", commentNum.toString())
                    appendQueryParameter("hot_comm_num", hotCommentNum.toString())
                    appendQueryParameter("type", "11")
                }.build().toString()

            // Navigation goes through PageNavigator using this context.
            PageNavigator.openUri(context, url)
        }

        /**
         * Returns the index of the first entry equal to src, or -1 when there is none; with
         * duplicate URLs the first one always wins.
         */
        private fun indexOf(src: String, list: List<String>): Int {
            return list.indices.firstOrNull { i -> list[i] == src } ?: -1
        }
    }
}

/*
 * Fetches one banner feed item, shows it as a card in the feed, and routes taps on the card to the
 * matching detail page. onAttached inflates and collapses the card and registers refreshTask,
 * whose activation runs performCreate to issue the query. Both query outcomes pass a success flag
 * through setRefreshing to onVisibilityChanged and back to refreshTask. On success the card is
 * expanded and bindFeed fills it and sets its click handlers. bannerInfo holds the bound item so
 * registerListeners can post or preload its background cover.
 */
package com.tencent.wegame.main.feeds

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tab.BitmapResult
import com.tencent.wegame.framework.common.tab.TabType2
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.lifecycle.DestroyStatus
import app.controller.ViewController
import e.t.i.s.state.NegatedToggleTrigger
import com.tencent.gpframework.common.ALog.ALogger as Logger
import app.device2.DensityUtils
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import java.util.Properties

open class BannerController : ViewController() {


    /**
     * Activation starts a fresh query; the same trigger later gets each query's outcome through
     * setRefreshing, but only while it is bound.
     */
    private val refreshTask = object : NegatedToggleTrigger() {
        override fun onActivate() {
            performCreate()
        }
    }



    /**
     * Stays null until the first successful bind, and is replaced on each later one;
     * registerListeners reads its bg_icon.
     */
    private var bannerInfo: FeedsItemInfo? = null

    /**
     * Asks for a single item (count = 1) and binds only the first element of the reply.
     */
    private fun performCreate() {
        val param = BannerParam()
        param.count = 1
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(BannerInfoService::class.java)
        CallExecutor.execute(service.query(param), object : ResponseCallback<FeedsDataWrap> {
            override fun onFailure(call: Call<FeedsDataWrap>, t: Throwable) {
                // The safe cast gives null for hosts that do not implement DestroyStatus, so the
                // check is false and the callback carries on.
                val destroys = activity as? DestroyStatus

                if (destroys?.alreadyDestroyed() == true) {
                    return
                }
                logger18.error("query feature game list error: " + t)
                // The card is left as onAttached set it (GONE, height 0); only the success flag
                // and the quality report change.
                setRefreshing(false)
                QualityDataReportUtils.instance.reportHttpRequest("BannerInfoService", false)
            }

            override fun onSuccess(call: Call<FeedsDataWrap>, response: Response<FeedsDataWrap>?) {

                val destroys = activity as? DestroyStatus
                if (destroys?.alreadyDestroyed() == true) {
                    return
                }

                val body = response?.body()
                // A null response, null body or null or empty data list counts as a failure and
                // leaves the banner collapsed.
                if (body?.data == null || body.data?.isEmpty() == true) {
                    logger18.error("query feature game list error, code=" + body?.result)
                    UtilTools.showNetworkError(activity)
                    setRefreshing(false)
                    QualityDataReportUtils.instance.reportHttpRequest("BannerInfoService", false)
                    return
                }
                // The outcome is signalled before the card is expanded and bound, so
                // onVisibilityChanged runs with the views not yet filled.
                setRefreshing(true)
                setContentExpanded(true)
                bindFeed(body.data)
                QualityDataReportUtils.instance.reportHttpRequest("BannerInfoService", true)
            }

        })
    }


    /**
     * Visibility and height change together, so a collapsed card takes no space and an expanded
     * one sizes to its content.
     */
    private fun setContentExpanded(expanded: Boolean) {
        if (expanded) {
            contentView.visibility = View.VISIBLE
            contentView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            contentView.visibility = View.GONE
            contentView.layoutParams.height = 0
        }
    }

    private val logger18 = Logger("MainActivity", "BannerViewController")


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * When bg_icon is null or empty, EventBus gets a BitmapResult with a null bitmap for the home
     * page tab; otherwise the cover is blurred off the main thread. TextUtils.isEmpty covers null,
     * so the !! in the else branch cannot hit null.
     */
    fun registerListeners() {
        if (TextUtils.isEmpty(bannerInfo?.bg_icon)) {
            EventBus.getDefault().post(BitmapResult(null, TabType2.HOME_PAGE.code))
        } else {
            preloadCover(context, bannerInfo?.bg_icon!!)
        }
    }

    /**
     * Sets the layout, then gives the card 16dp side margins and zero height before the first
     * query can run.
     */
    override fun onAttached() {
        super.onAttached()

        setLayoutResource(LayoutIds.item_recommend_article)


        contentView.visibility = View.INVISIBLE
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
            leftMargin = DensityUtils.dp2px(16)
            rightMargin = DensityUtils.dp2px(16)
        }
        // Turns the INVISIBLE state into GONE with height 0, so nothing shows until a reply is
        // bound.
        setContentExpanded(false)

        // Registered last, after the views are ready, because activation leads to performCreate
        // and bindFeed, which touch contentView.
        addListener(refreshTask)
    }

    override fun onCreate() {
        super.onCreate()
    }


    /**
     * Receives true after a non-empty reply and false after a failed or empty one.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        throw NullPointerException()
    }


    /**
     * The parameter carries the query outcome, not a layout state; the trigger gets it only when
     * bound, and the second argument is always false here.
     */
    private fun setRefreshing(expanded: Boolean) {
        onVisibilityChanged(expanded)
        if (refreshTask.isBound()) {
            refreshTask.emit(expanded, false)
        }
    }

    /**
     * All four icons are hidden first, so icons left from an earlier bind do not stay visible.
     */
    private fun showPlatformIcons(list: List<String>?) {
        contentView.findViewById<ImageView>(FeedViewIds.pcId).visibility = View.GONE
        contentView.findViewById<ImageView>(FeedViewIds.xboxId).visibility = View.GONE
        contentView.findViewById<ImageView>(FeedViewIds.switchId).visibility = View.GONE
        contentView.findViewById<ImageView>(FeedViewIds.psId).visibility = View.GONE

        if (list==null || list.isEmpty()) {
            return
        }

        // Matching ignores case and unknown names are skipped; for example ["PC", "Switch", "ps5"]
        // shows only the pc and switch icons. Duplicate names are harmless.
        for (it in list.indices) {
            if (list[it].equals("pc", true)) contentView.findViewById<ImageView>(FeedViewIds.pcId).visibility = View.VISIBLE
            else if (list[it].equals("xbox", true)) contentView.findViewById<ImageView>(FeedViewIds.xboxId).visibility = View.VISIBLE
            else if (list[it].equals("switch", true)) contentView.findViewById<ImageView>(FeedViewIds.switchId).visibility = View.VISIBLE
            else if (list[it].equals("ps4", true)) contentView.findViewById<ImageView>(FeedViewIds.psId).visibility = View.VISIBLE
        }
    }

    /**
     * A destroyed or finishing Activity gets no task; a context that is not an Activity always has
     * the task queued on the disk IO executor.
     */
    private fun preloadCover(context: Context, key: String) {
        if (context is Activity) {
            val activity = context as Activity?
            if (activity!!.isDestroyed || activity.isFinishing) {
                return
            }
        }
        AppExecutors.getInstance().diskIO().execute(BlurBitmapTask(key, context))
    }


    /**
     * The caller has already rejected a null or empty list, so data!![0] is present here.
     */
    private fun bindFeed(data: List<FeedsItemInfo>?) {
        logger18.info("refresh , str=" + data!![0].toString())
        val info = data.get(0)
        bannerInfo = info
        // Stores the item as a tag on the card view, so code holding the view can read the bound
        // item.
        contentView.setTag(FeedsResources.bannerTag, info)
        contentView.visibility = View.VISIBLE


        // The placeholder and the error image are the same default image, so a missing or failing
        // bg_icon looks the same as loading.
        var requestBuilder = RequestManager.with(context).load(info.bg_icon).placeholder(DrawableRes2.default_image).error(DrawableRes2.default_image).dontAnimate()
        requestBuilder.into(contentView.findViewById<ImageView>(FeedViewIds.CoverImg))

        // Must come after bannerInfo is set above, since registerListeners reads the cover key
        // from it.
        registerListeners()

        showPlatformIcons(info.tag_list)

        contentView.findViewById<TextView>(FeedViewIds.title).text =info.title

        // A null or empty subtitle hides the view instead of showing an empty line.
        if (TextUtils.isEmpty(info.subtitle))
            contentView.findViewById<TextView>(FeedViewIds.subTitle).visibility = View.GONE
        else {
            contentView.findViewById<TextView>(FeedViewIds.subTitle).text =info.subtitle
            contentView.findViewById<TextView>(FeedViewIds.subTitle).visibility = View.VISIBLE
        }

        val owner_info = info.owner_info
        requestBuilder = RequestManager.with(context).load(owner_info?.faceurl).placeholder(DrawableRes2.default_head_icon).error(DrawableRes2.default_head_icon).dontAnimate().circleCrop()
        requestBuilder.into(contentView.findViewById<ImageView>(FeedViewIds.headView))

        contentView.findViewById<TextView>(FeedViewIds.userName).text = owner_info?.nick?.trim()  //封装的名字去除左右空白。
        // The VIP badge shows only for owner type 1; a missing owner_info hides it.
        contentView.findViewById<ImageView>(FeedViewIds.author_vip).visibility = if (owner_info?.type==1) View.VISIBLE else View.GONE


        // The count shown is in_comm_num plus in_repl_num; for example 3 comments and 5 replies
        // give formatBadgeCount(8). Both values are asserted non-null for these two jump types.
        if (info?.jump_type == 1 || info?.jump_type == 2) {  //显示推荐话题，和pk动态的评论数目。评论是默认的 4 ：隐藏
            contentView.findViewById<View>(FeedViewIds.commentArea).visibility = View.VISIBLE //评论
            val num = info?.feeds_data?.in_comm_num!!
            val num2 = info?.feeds_data?.in_repl_num!!
            contentView.findViewById<TextView>(FeedViewIds.article_comments_count).text = UtilTools.formatBadgeCount(num + num2)
            contentView.findViewById<View>(FeedViewIds.user_info_area).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the comment area's space in the layout, while the user area is
            // removed entirely.
            contentView.findViewById<View>(FeedViewIds.commentArea).visibility = View.INVISIBLE //评论
            contentView.findViewById<View>(FeedViewIds.user_info_area).visibility = View.GONE
        }

        // Opens the comment dialog through an app-scheme URI carrying the item id, owner uid,
        // comment counts and jump type.
        contentView.findViewById<View>(FeedViewIds.commentArea).setOnClickListener { v ->

            // 埋点
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, "01003010")

            // A null or empty owner uid is sent as "0".
            val uid = if (info.owner_info?.uid.isNullOrEmpty()) "0" else info.owner_info?.uid ?: "0"
            OpenSDK.getInstance().handle(context as Activity, Uri.Builder().scheme(context.getString(FeedsResources.app_page_scheme))
                .authority("dialog_comment")
                .appendQueryParameter("iid", info?.jump_url)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("comment_num", info?.feeds_data?.in_comm_num.toString())
                .appendQueryParameter("hot_comm_num", info?.feeds_data?.hot_comm_num.toString())
                .appendQueryParameter("type", info?.jump_type.toString())
                .build()
                .toString())

        }





        // Each tap is reported twice, once as a user event and once as a trace event, before the
        // page opens.
        contentView.findViewById<CardView>(FeedViewIds.card_view).setOnClickListener { v ->

            EventReporter.reportEvent(UserEventIds.infopage_recfirstpage.banner_item_click,
                "content_id" to info.jump_url
            )

            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, "01003003",
                Properties().apply {
                    put("content_id",info.jump_url)
                })

            // jump_type 1 opens an article, 2 a video, 3 a web view, and any other value, null
            // included, hands jump_url to OpenSDK.
            when (info?.jump_type) {
                1 -> {
                    SafeIntentUtils.dispatchUri(context, Uri.Builder()
                        .scheme(context.resources.getString(StringResources.app_page_scheme))
                        .authority("articles_detail")
                        .appendQueryParameter("iid", info.jump_url!!)
                        .appendQueryParameter("articleId", info.sid!!)
                        .appendQueryParameter("jump_type", info.jump_type.toString())
                        .build())
                }
                2 -> {
                    // The video payload is parsed only to read its file size; a missing video or
                    // size sends 0.
                    val video = info?.feeds_data?.parseData(info?.feeds_data?.data)
                    SafeIntentUtils.dispatchUri(
                        context,
                        Uri.Builder()
                            .scheme(context.resources.getString(StringResources.app_page_scheme))
                            .authority("video_detail")
                            .appendQueryParameter("jump_url", info.jump_url!!)
                            .appendQueryParameter("vid", info.sid!!)
                            .appendQueryParameter("uid", info.owner_info?.uid.toString())
                            .appendQueryParameter("videoTitle", info.title!!)
                            .appendQueryParameter("coverUrl", info.bg_icon!!)
                            .appendQueryParameter("tagList", TextUtils.join("(x?y!z^)", info.tag_list!!))
                            .appendQueryParameter("fileSize", (video?.video?.filesize ?: 0).toString())
                            .appendQueryParameter("position", 0.toString())
                            .appendQueryParameter("isFromRecommendPage", true.toString())
                            .build())
                }
                3 -> {
                    WebViewActivity.launch(context, info.jump_url!!)
                }
                else -> {
                    // URLs containing "moment_main" get "&from=6" appended, so "…moment_main?id=1"
                    // becomes "…moment_main?id=1&from=6"; other URLs go to OpenSDK unchanged.
                    if (info.jump_url!!.indexOf("moment_main") != -1) {

                        val builder = StringBuilder()
                        val url=builder.append(info.jump_url!!).append("&from=6").toString()

                        OpenSDK.getInstance().handle(context as Activity, url)
                    } else info.jump_url?.let { OpenSDK.getInstance().handle(context as Activity, it) }
                }
            }

        }

    }






}

/*
 * Fills a feed detail layout from a NewsInfoRsp and lets a logged-in user follow or unfollow the
 * author. bindNewsInfo writes the shared fields into one of two author blocks, chosen by
 * is_wegame_author, and only the second block gets a follow button. A tap calls requestFollow with
 * operator 1, or with operator 2 after a confirmation dialog. The network callback writes
 * info.is_follow and restyles the button, so later taps read the new state from the same info
 * object.
 */
package com.tencent.wegame.main.feeds.detail

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.individual.protocol.FollowPersonInfo
import com.tencent.wegame.individual.protocol.FollowPersonParam
import com.tencent.wegame.individual.protocol.FollowPersonProtocol
import com.tencent.wegame.main.feeds.DrawableRes2
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.google.gson.Gson
import app.service2.ServiceLocator
import app.controller.ViewController
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class FeedsDetailActivity : ViewController() {
    companion object {
        private val TAG = Logger.TaggedLogger("FeedsDetailActivity", javaClass.simpleName)
    }

    /**
     * Optional. If setPageHelper was called before bindNewsInfo, binding ends by hiding it;
     * otherwise that step is skipped.
     */
    private var pageHelper: PageHelper? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onAttached() {
        super.onAttached()
        // bindNewsInfo looks up every view in contentView, so it relies on this layout being set
        // first.
        setLayoutResource(LayoutIds.video_detail_info_layout)
    }

    fun setPageHelper(pageHelper: PageHelper) {
        this.pageHelper = pageHelper
    }

    fun bindNewsInfo(info: NewsInfoRsp) {
        contentView.findViewById<TextView>(FeedViewIds.videoTitle).text = info.title
        // A null or empty summary hides the text view. Any other summary is parsed as HTML, so
        // tags in it are rendered, not shown as text.
        if (TextUtils.isEmpty(info.summary)) {
            contentView.findViewById<TextView>(FeedViewIds.textContent).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(FeedViewIds.textContent).visibility = View.VISIBLE
            contentView.findViewById<TextView>(FeedViewIds.textContent).text = Html.fromHtml(info.summary)
        }
        // The fields set after the if/else go into whichever block bindView ends up holding. The
        // unused block is made INVISIBLE rather than GONE, so it still takes up layout space.
        var bindView: View = contentView.findViewById<View>(FeedViewIds.videoAuthorInfo)
        if (info.is_wegame_author == 1) {
            contentView.findViewById<View>(FeedViewIds.videoAuthorInfo).visibility = View.INVISIBLE
            contentView.findViewById<View>(FeedViewIds.videoAuthorInfoV2).visibility = View.VISIBLE

            bindView = contentView.findViewById<View>(FeedViewIds.videoAuthorInfoV2)
            val userDesc = bindView.findViewById<TextView>(FeedViewIds.userDesc)
            userDesc.text = info.author_desc
            val tvFollow = bindView.findViewById<TextView>(FeedViewIds.tvFollow)

            val sessionService = ServiceLocator.get<SessionServiceProtocol>(SessionServiceProtocol::class.java)
            // A signed-out user sees no follow button, and no click listener is attached.
            if (sessionService.isUserLoggedIn()) {
                tvFollow.visibility = View.VISIBLE
                if(info.is_follow == 1) {
                    tvFollow.text = ResourceUtils.getString(FeedsResources.followed_txt)
                    tvFollow.setTextColor(Color.parseColor("#4d000000"))
                    tvFollow.isSelected = true
                } else {
                    tvFollow.text = ResourceUtils.getString(FeedsResources.follows_txt)
                    tvFollow.setTextColor(Color.parseColor("#fff99911"))
                    tvFollow.isSelected = false
                }

                // info.is_follow is read when the button is tapped, not when it is bound. After a
                // successful requestFollow changes it, the next tap takes the other branch.
                tvFollow.setOnClickListener {
                    if (info.is_follow == 1) {
                        val localBuilder = AlertDialogBuilder.create(context)
                        localBuilder.setMessage(ResourceUtils.getString(FeedsResources.center_fragment))
                        localBuilder.setPositiveButton(ResourceUtils.getString(FeedsResources.ok)) { dialog, which ->
                            dialog.dismiss()
                            // Operator 2 is sent only from the positive button. Cancelling just
                            // closes the dialog and changes nothing.
                            requestFollow(info, sessionService.userId(), info.authorId, 2, tvFollow)
                        }
                        localBuilder.setNegativeButton(ResourceUtils.getString(FeedsResources.common_cancel)) { dialog, which ->
                            dialog.dismiss()
                        }
                        localBuilder.show()
                    } else {
                        requestFollow(info, sessionService.userId(), info.authorId, 1, tvFollow)
                    }
                }
            } else {
                tvFollow.visibility = View.INVISIBLE
            }

        } else {
            contentView.findViewById<View>(FeedViewIds.videoAuthorInfo).visibility = View.VISIBLE
            contentView.findViewById<View>(FeedViewIds.videoAuthorInfoV2).visibility = View.INVISIBLE
        }
        bindView.findViewById<TextView>(FeedViewIds.timeText).text = info.contentDate
        // One is added to the reported count before formatting. For example, playNum 0 is shown as
        // formatCountCompact(1) followed by "播放".
        bindView.findViewById<TextView>(FeedViewIds.playNum).text = DurationFormatter.formatCountCompact(info.playNum + 1) + "播放"
        RequestManager.with(context).load(info.authorIcon).placeholder(DrawableRes2.default_head_icon).error(DrawableRes2.default_head_icon).dontAnimate().circleCrop()
                .into(bindView.findViewById<ImageView>(FeedViewIds.headView))
        bindView.findViewById<TextView>(FeedViewIds.userName).text = info.author
        bindView.findViewById<ImageView>(FeedViewIds.headView).setOnClickListener {
            // Nothing happens unless an intent built from author_scheme can be resolved. From an
            // Activity the scheme goes through OpenSDK, with null passed on as an empty string;
            // from any other context it goes to dispatchUrl.
            if (SafeIntentUtils.canResolveIntent(context, SafeIntentUtils.createViewIntent(context, info.author_scheme))) {
                if (context is Activity) {
                    val openOpenSDKManager = OpenSDK.peekInstance()
                    openOpenSDKManager.handle(context as Activity, info.author_scheme ?: "")
                } else {
                    SafeIntentUtils.dispatchUrl(context, info.author_scheme)
                }
            }
        }
        pageHelper?.hide()
    }

    /**
     * Sends a follow (operator 1) or unfollow (operator 2) request and updates both info and
     * tvFollow to match the result. A null id is sent as 0. A non-numeric id makes toLong throw
     * before any request is made.
     */
    private fun requestFollow(info: NewsInfoRsp, userId: String?, authorId: String?, operator: Int, tvFollow: TextView) {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FollowPersonProtocol::class.java)
        val requestObject = FollowPersonParam(userId?.toLong() ?: 0L, authorId?.toLong() ?: 0L, operator, 0, 1)
        val paramStr = Gson().toJson(requestObject)
        val call = service.query(paramStr)
        // NetworkOnly means no cached result can answer in place of the server. The cache key
        // comes from the request with an empty suffix.
        CacheHttp.enqueue(call!!, CachePolicy.NetworkOnly, object : ResultCallback<FollowPersonInfo> {
            override fun onSuccess(call: Call<FollowPersonInfo>, response: FollowPersonInfo) {
                val responseData  = response.data
                // The request counts as failed if data is missing or result is anything but 1. The
                // toast prefix is chosen by operator, and the server's errmsg is appended when
                // present.
                if (responseData == null || response.result != 1) {
                    if (1 == operator) {
                        ToastUtil.showToast(ResourceUtils.getString(FeedsResources.center_fragment_1) + (response.data?.errmsg ?: ""))
                    } else {
                        ToastUtil.showToast(ResourceUtils.getString(FeedsResources.center_fragment_2) + (response.data?.errmsg ?: ""))
                    }
                } else if (response.result == 1) {
                    // info is updated in the callback itself, so the next tap sees the new state.
                    // Only the view changes are posted to the main handler.
                    info.is_follow = if (1 == operator) 1 else 0
                    AppMainHandler.get().post {
                        tvFollow.isSelected = 1 == operator
                        if (1 == operator) {
                            tvFollow.text = ResourceUtils.getString(FeedsResources.followed_txt)
                            tvFollow.setTextColor(Color.parseColor("#4d000000"))
                        } else {
                            tvFollow.text = ResourceUtils.getString(FeedsResources.follows_txt)
                            tvFollow.setTextColor(Color.parseColor("#fff99911"))
                        }
                    }
                }
            }

            // Transport failures use the same prefix chosen by operator, but no server message is
            // available to append.
            override fun onFailure(call: Call<FollowPersonInfo>, code: Int, msg: String, t: Throwable) {
                if (1 == operator) {
                    ToastUtil.showToast(ResourceUtils.getString(FeedsResources.center_fragment_1))
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(FeedsResources.center_fragment_2))
                }
            }
        }, FollowPersonInfo::class.java,
        CacheHttp.buildCacheKey(call.request(), ""))
    }
}

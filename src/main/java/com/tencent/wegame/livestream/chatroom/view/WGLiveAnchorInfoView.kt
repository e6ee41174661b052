/*
 * Shows a live streamer's panel with avatar, platform icon, name, game, viewer and follower
 * counts, and a follow toggle. A follow tap goes through FollowClickListener, which checks login,
 * reports the click and asks for confirmation before an unfollow, and then into sendFollowRequest.
 * A successful reply flips mIsFollow through setFollowState, which updates the button and the
 * count together, and then posts FollowEvent. A tap on the game name opens gameJumpUrl, which
 * bindAnchorInfo prefetches silently through requestGameJump, or fetches it with a loading dialog
 * if it is still empty. Every view lookup goes through findViewCached, so initView's inflation
 * must come first, and setLiveId should be called before following because the request sends
 * liveId as a string.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper
import com.tencent.wegame.livestream.protocol.AttentionOptParam
import com.tencent.wegame.livestream.protocol.AttentionOptProtocol
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.GetLiveGameJumpParam
import com.tencent.wegame.livestream.protocol.GetLiveGameJumpProtocol
import com.tencent.wegame.livestream.protocol.GetLiveGameJumpResult
import com.tencent.wegame.livestream.protocol.RecommendOptResponse
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.videoplayer.core.VideoBuilder
import app.service2.ServiceLocator
import org.greenrobot.eventbus.EventBus
import app.ui2.ViewBackgroundUtils
import cache.http.CacheHttp
import cache.http.CallExecutor
import cache.http.ResponseCallback
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class WGLiveAnchorInfoView : ConstraintLayout {

    /**
     * Current follow state behind the button look; after a successful request it changes only
     * through setFollowState.
     */
    var mIsFollow: Boolean = false

    var liveId: Long? = null

    var mConfig: VideoBuilder? = null

    /**
     * Used only to report follow clicks; when null, the report is skipped and following still
     * works.
     */
    var chatRoomInfo: ChatInfoDetail? = null

    /**
     * Follower count shown next to the button; -1 means unknown, which setFollowState displays as
     * "--".
     */
    var mFollowNum:Int = -1

    /**
     * Scheme for the game page; requestGameJump overwrites it with jump_scheme once the server
     * returns result 0.
     */
    var gameJumpUrl: String? = ""

    private class FollowClickListener(val view: WGLiveAnchorInfoView) : View.OnClickListener {
        override fun onClick(p0: View?) {
            val authManager = CoreContext.getAuthManager()
            // Users who are not logged in are sent to the login page and nothing is reported or
            // requested.
            if (!authManager.isAuthorized) {
                OpenSDK.peekInstance().handle(
                    view.context as Activity,
                    view.context.resources.getString(R.string.app_page_scheme) + "://app_login"
                )
                return
            }
            view.chatRoomInfo?.apply {
                // The reported value is the state the user is asking for, so true means a follow
                // attempt.
                reportClickSubscribeAnchorDetail(this, Module.live_detail_portrait , !view.mIsFollow)
            }
            // Unfollowing needs a confirm dialog, while following goes straight to the request.
            if (view.mIsFollow){
                val dialog = AlertDialogBuilder.CommonAlertDialog(view.context).apply {
                    setNegativeText(ResourceUtils.getString(R.string.common_cancel))
                    setMessageText(ResourceUtils.getString(R.string.w_g_live_anchor_info_view))
                    setPositiveListener(DialogInterface.OnClickListener { anInterface, i ->
                        dismiss()
                        view.sendFollowRequest()
                    })
                    setNegativeListener(DialogInterface.OnClickListener { anInterface, i ->
                        dismiss()
                        // Cancelling leaves the state unchanged and re-enables the follow button.
                        view.findViewCached(R.id.follow_bg_view).isEnabled = true
                    })
                }
                dialog.show()
            }else{
                view.sendFollowRequest()
            }
        }
    }

    fun setFollowState(follow : Boolean){
        // Repeated calls with the same value do nothing, so the count is never adjusted twice for
        // one change.
        if (mIsFollow != follow) {
            mIsFollow = follow
            updateFollowButton(mIsFollow)
            if (mIsFollow){
                mFollowNum += 1
            }else{
                // A count of 0 or -1 is not decreased, so unfollowing with an unknown count keeps
                // showing "--".
                if (mFollowNum > 0) {
                    mFollowNum -= 1
                }
            }
            // Following with an unknown count gives -1 + 1 = 0, which is raised to 1 because the
            // user now follows.
            if (follow && mFollowNum == 0) {
                mFollowNum = 1
            }
            (findViewCached(R.id.tv_follow_num) as TextView).text = if (mFollowNum >= 0) mFollowNum.toString() else "--"
        }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflates into this layout, so every findViewCached id below must exist in
        // live_anchor_info_view.
        View.inflate(context, R.layout.live_anchor_info_view, this)
        findViewCached(R.id.follow_bg_view).setOnClickListener(FollowClickListener(this))
    }

    fun setVideoBuilder(videoBuilder: VideoBuilder) {
        mConfig = videoBuilder
    }

    fun setLiveId(liveId: Long) {
        this.liveId = liveId
    }

    fun bindAnchorInfo(headUrl: String?, anchorName: String?, gameName: String?, gameId: Int?, tagParam : String?, pid : Int?) {
        headUrl?.apply {
            // The avatar only loads when a URL is given; otherwise the image view keeps its
            // previous content.
            RequestManager.with (context).load(headUrl).placeholder(R.drawable.default_head_icon).error(R.drawable.default_head_icon).dontAnimate().circleCrop().into(findViewCached(R.id.iv_head) as ImageView)
        }

        // A null pid is passed as -1 to the live-stream service to pick the platform icon.
        ViewBackgroundUtils.setImageResource(findViewCached(R.id.platform_icon_view) as ImageView, ServiceLocator.get(LiveStreamServiceProtocol::class.java).getLivePlatformIconResId(pid ?:-1))

        (findViewCached(R.id.tv_anchor_name) as TextView).text = anchorName?:""
        (findViewCached(R.id.tv_game_name) as TextView).text = gameName?:""
        (findViewCached(R.id.tv_game_name) as TextView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Without a game id, tapping the game name does nothing.
                if (gameId == null) return
                try {
                    if (!TextUtils.isEmpty(gameJumpUrl)) {
                        OpenSDK.peekInstance().handle(context, gameJumpUrl)
                    } else {
                        // The jump URL was not prefetched or the prefetch failed, so it is fetched
                        // again with a loading dialog and opened when it arrives.
                        requestGameJump(gameId, true)
                    }
                } catch (throwable: Exception) {
                    throwable.printStackTrace()
                }
            }

        })
        // Prefetches the jump URL without UI for positive ids only; a null id counts as 0 and is
        // skipped.
        if ((gameId ?: 0) > 0) {
            requestGameJump(gameId ?: 0)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateWatchNum(followNum: Int, watchNum: Int) {
        var watchNumValue = watchNum
        // at least one viewer is shown
        val realWatchNum =
            if (watchNumValue <= 0) 1 else watchNumValue
        (findViewCached(R.id.tv_watch_num) as TextView).text =
                realWatchNum.toString() + " " + "人在观看"

        // The server count replaces the local one, but a followed anchor still shows at least 1,
        // so 0 becomes 1. Unlike setFollowState, the value is shown even when negative.
        mFollowNum = followNum
        if (mIsFollow && followNum == 0) {
            mFollowNum = 1
        }
        (findViewCached(R.id.tv_follow_num) as TextView).text = mFollowNum.toString()
    }

    /**
     * Created on first use; it maps layout ids to looked-up views so each lookup runs findViewById
     * only once.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing id stores null and is looked up again next time; the !! below then throws for
        // an id not in the layout.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    private fun updateFollowButton(isFollow : Boolean){
        findViewCached(R.id.follow_bg_view).setBackgroundColor(Color.parseColor(if (isFollow) "#d9d9d9" else "#ffbf37"))
        (findViewCached(R.id.tv_follow) as TextView).text = ResourceUtils.getString(if (isFollow) R.string.subscribed_txt else R.string.subscribe_txt)
    }

    private fun sendFollowRequest(){
        val dialog =
            LoadingDialog(context)
        dialog.show()
        val view = findViewCached(R.id.follow_bg_view)
        // Disabled so repeated taps cannot send overlapping requests; both callbacks enable it
        // again.
        view.isEnabled = false
        val request = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(AttentionOptProtocol::class.java)
            .set(
                AttentionOptParam(liveId.toString())
                    .opt(!mIsFollow)
                    .tipsState(true)
            )
        CallExecutor.instance.execute(request, object : ResponseCallback<RecommendOptResponse> {

            override fun onFailure(call: Call<RecommendOptResponse>, t: Throwable) {
                val view = findViewCached(R.id.follow_bg_view)
                view.isEnabled = true
                dialog.dismiss()
                ToastUtil.showToast(ChatRoomVideoHelper.getNetErrorMessage())
            }

            override fun onSuccess(
                call: Call<RecommendOptResponse>,
                response: Response<RecommendOptResponse>
            ) {
                try {
                    if (context == null) {
                        return
                    }
                    val view = findViewCached(R.id.follow_bg_view)
                    view.isEnabled = true

                    val result = response.body()
                    // Only result 0 counts as success; any other result, or an empty body, shows
                    // the server message or a network error and keeps the state.
                    if (result != null && result.result == 0) {
                        // The state flips first, so FollowEvent carries the new follow value.
                        setFollowState(!mIsFollow)
                        EventBus.getDefault().post(FollowEvent(liveId, mIsFollow))
                    } else {
                        ToastUtil.showToast(
                            result?.msg ?: ChatRoomVideoHelper.getNetErrorMessage()
                        )
                    }

                    // The loading dialog is closed for both success and server errors.
                    dialog?.dismiss()
                } catch (throwable: Exception) {
                    throwable.printStackTrace()
                }
            }

        })
    }

    private fun requestGameJump(gameId: Int, isDisplay: Boolean? = false) {
        val dialog: LoadingDialog? =
                LoadingDialog(context)
        // isDisplay separates a user tap, which gets a loading dialog and toasts, from the silent
        // prefetch, which only stores the URL.
        if (isDisplay == true) {
            dialog?.show()
        }
        val request = GetLiveGameJumpParam()
        request.game_id = gameId
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(
                GetLiveGameJumpProtocol::class.java
        ).getLiveGameJump(request)
        CacheHttp.enqueue(
            call, CachePolicy.NetworkOnly,
            object : ResultCallback<GetLiveGameJumpResult> {

                override fun onSuccess(call: Call<GetLiveGameJumpResult>, response: GetLiveGameJumpResult) {
                    // Replies that arrive after the hosting activity is destroyed are ignored.
                    if (context == null || (context as? BaseActivity)?.alreadyDestroyed() == true) {
                        return
                    }
                    if (isDisplay == true) {
                        dialog?.dismiss()
                    }
                    val result = response.result
                    if (result != null && result == 0) {
                        // The scheme is stored even during a silent prefetch, so a later tap can
                        // open it without a request.
                        gameJumpUrl = response.jump_scheme
                        if (isDisplay == true && !TextUtils.isEmpty(
                                gameJumpUrl
                            ))
                            OpenSDK.peekInstance().handle(context, gameJumpUrl)
                    } else {
                        if (isDisplay == true) ToastUtil.showToast(
                            response.errmsg ?: ResourceUtils.getString(R.string.w_g_live_anchor_info_view_1))
                    }
                }

                override fun onFailure(call: Call<GetLiveGameJumpResult>, code: Int, msg: String, t: Throwable) {
                    if (context == null || (context as? BaseActivity)?.alreadyDestroyed() == true) {
                        return
                    }
                    if (isDisplay == true) {
                        dialog?.dismiss()
                        // A failure message is shown only for a user-triggered request, and only
                        // when it is non-empty.
                        if (!TextUtils.isEmpty(msg)) ToastUtil.showWarning(msg)
                    }
                }

            }, GetLiveGameJumpResult::class.java, CacheHttp.buildCacheKey(
                call.request(),
                ""))
    }

}

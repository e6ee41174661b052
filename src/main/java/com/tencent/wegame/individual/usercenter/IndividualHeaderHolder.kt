/*
 * Binds the user-center header row of a list: the nickname and avatar, the header buttons, a
 * message badge and an identity roulette, for either the signed-in owner or a guest viewing
 * another user. Per-page values come from pageContext under the keys "mUserId", "mGuestId",
 * "mIsGuest" and "refreshableRecyclerView", and gamerInfo must be set before bindView for user
 * info to appear. bindView runs on every bind, while the roulette wiring and the attach-state
 * listener are set up only once, guarded by initialized. While the row is attached to a window it
 * listens for message counts and TopicBus topics such as EVENT_IDENTITY_CHANGE. It publishes
 * USER_INFO and USER_FOLLOW_SUCCESS for other listeners.
 */
package com.tencent.wegame.individual.usercenter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.view.BadgeViewFactory
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.dslist.DSListView
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResourceHelper
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.framework.common.videoreport.NetType
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.header.IdentityFloatDetail
import com.tencent.wegame.individual.header.IdentityItemViewFactory
import com.tencent.wegame.individual.header.IdentityRouletteTouch
import com.tencent.wegame.individual.header.TraceReporter
import com.tencent.wegame.individual.header.roulette.RouletteBack
import com.tencent.wegame.individual.header.roulette.RouletteCover
import com.tencent.wegame.individual.header.roulette.RouletteFloat
import com.tencent.wegame.individual.header.roulette.RouletteLayout
import com.tencent.wegame.individual.header.roulette.SpinListener
import com.tencent.wegame.individual.protocol.FollowStateRequest
import com.tencent.wegame.individual.protocol.FollowStateResult
import com.tencent.wegame.individual.protocol.GamerInfo
import com.tencent.wegame.individual.protocol.UserFollowStateProtocol
import com.tencent.wegame.individual.view.UserInfoDialog
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import lib.message.box.MessageCenter
import app.util.MessageListener
import lib.message.box.MessageTree

import retrofit2.Call

import java.util.ArrayList
import java.util.Properties

/**
 * The constructor keeps the host context for dialogs and navigation and keeps the ExtraSource as
 * pageContext. Casts such as pageContext["mIsGuest"] as Boolean throw if the key is missing or
 * holds another type.
 */
class IndividualHeaderHolder(mContext: Context, ctx: ExtraSource) : AdapterItem(mContext) {
    val hostContext = mContext
    val pageContext = ctx

    /**
     * bindUserInfo only runs when this is non-null, and the avatar and user_area clicks are
     * ignored while it is null.
     */
    var gamerInfo: GamerInfo ?= null

    // roulette
    private var rouletteLayout: RouletteLayout ?= null
    /**
     * Created once in the roulette setup in bindView. onIdentityChanged forwards identity switches
     * to it.
     */
    private var identityManager: IdentityFloatDetail ?= null
    /**
     * Given to the roulette as its manual-touch listener. Each time a manual spin ends it reports
     * a trace event keyed by the viewed user's guest id.
     */
    private val touchListener = object : SpinListener {
        override fun onSpinFinished() {
            TraceReporter.trace("18001001", pageContext["mGuestId"] as String)
        }
    }

    /**
     * Re-read from the layout on every bind, so updateTitleBadge always targets the badge of the
     * view bound most recently.
     */
    private var newTitleBadge: BadgeView ?= null
    /**
     * Recreated and attached to msg_Btn on every bind. updateMessageBadge writes counts into it.
     */
    private var msgBadge: BadgeView?= null

    // message center
    private var messageTree: MessageTree ?= null
    private var messageListener: MessageListener ?= null

    /**
     * Set once the roulette, float manager and attach listener have been wired, so later binds do
     * not rebind them or create a second IdentityFloatDetail.
     */
    private var initialized = false

    /**
     * Adds tags to the roulette's existing ones, while updateRoulette replaces them from a
     * position. Both do nothing until bindView has found rouletteLayout.
     */
    fun setRouletteData(dataList: ArrayList<IdentityBean>) {
        rouletteLayout?.appendTags(dataList)
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            subscribeMessages()
            TopicBus.getInstance().register(this@IndividualHeaderHolder)
        }

        override fun onViewDetachedFromWindow(view: View?) {
            unsubscribeMessages()
            TopicBus.getInstance().unregister(this@IndividualHeaderHolder)
        }

    }

    /**
     * Runs on each attach. A guest page, or an owner who is not logged in, subscribes to nothing.
     */
    private fun subscribeMessages() {
        // only a logged-in owner listens for message counts
        val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!(pageContext["mIsGuest"] as Boolean) && sessionService.isUserLoggedIn()) {
            // The tree node is looked up only once and then reused across attaches. It stays null
            // if the node or its child is absent, and then the addListener and load calls below
            // are skipped.
            if (messageTree == null) {
                messageTree = MessageCenter.getInstance()
                        .getNode(context.getString(R.string.messagebox_tree))
                        ?.getChild(R.string.messagebox_personal)
            }

            // A single listener instance is kept so that the removeListener call in
            // unsubscribeMessages removes the same object that was added here. Each count change
            // goes to updateMessageBadge as a Long.
            if (messageListener == null) {
                messageListener = object : MessageListener {
                    override fun onCountChanged(count: Int) {
                        updateMessageBadge(count.toLong())
                    }
                }
            }
            messageTree?.addListener(messageListener!!)
            // Asks the tree to load its count, which reaches the badge through the listener above.
            messageTree?.load()
        }
    }

    /**
     * Only the listener is removed, so the cached tree and listener are reused on the next attach.
     */
    private fun unsubscribeMessages() {
        messageTree?.removeListener(messageListener!!)
    }

    // listen for host visibility changes to start or stop the roulette
    override fun onAttach() {
        // Values published under this key arrive in onEvent.
        subscribe("hostVisible")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_center_header
    }

    /**
     * Only Boolean values for "hostVisible" act: true calls fling(0f) and false stops
     * auto-rotation. Before the first bind, rouletteLayout is null and both calls are skipped.
     */
    override fun onEvent(source: Any?, key: String?, value: Any?) {
        if (TextUtils.equals(key, "hostVisible")) {
            if (value is Boolean) {
                if (value) { // show
                    rouletteLayout?.fling(0f)
                } else {
                    rouletteLayout?.stopAutoRotate()
                }
            }
        }
    }

    fun updateRoulette(position: Int, dataList: ArrayList<IdentityBean>) {
        rouletteLayout?.setTags(position, dataList)
    }

    /**
     * Runs on every bind. It wires click handlers, applies the guest or owner button layout,
     * rebinds user info and the message badge, and performs the roulette setup only on the first
     * call.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

        val itemView = viewHolder.itemView
        with(itemView) {

            newTitleBadge = itemView.findViewById(R.id.new_title_num)

            // show the user info popup when the avatar is clicked
            findViewById<RoundedImageView>(R.id.user_head_pic).setOnClickListener {
                // Opens the same user info dialog as a user_area click, anchored below user_area
                // rather than below the avatar. The dialog has a transparent background and closes
                // on outside touch.
                if (gamerInfo != null) {

                    val window = UserInfoDialog(hostContext, pageContext["mUserId"] as String,
                            pageContext["mGuestId"] as String, gamerInfo!!)
                    window.setBackgroundDrawable(ColorDrawable(0))

                    window.isOutsideTouchable = true

                    window.setCancelable(true)
                    window.isTouchable = true
                    window.elevation = 5f
                    window.setWindowAlpha(1f)
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.user_area).getLocationOnScreen(location)
                    window.showAsDropDown(findViewById<LinearLayout>(R.id.user_area),
                            this@IndividualHeaderHolder.context.resources.getDimensionPixelSize(R.dimen.left_margin_popup), 0)
                }
            }
            // These views share clickListener, which dispatches on the clicked view's id.
            findViewById<LinearLayout>(R.id.user_area).setOnClickListener(clickListener)
            findViewById<RelativeLayout>(R.id.mygame_area).setOnClickListener(clickListener)
            findViewById<RelativeLayout>(R.id.mymoment_area).setOnClickListener(clickListener)
            findViewById<TextView>(R.id.honor_title_btn).setOnClickListener(clickListener)

            if (gamerInfo != null) {
                bindUserInfo(this, gamerInfo!!)
            }

            // A guest sees none of the message, settings and history buttons. The owner sees only
            // settings, but message and history still get click handlers in case they are shown.
            if (pageContext["mIsGuest"] as Boolean) {
                findViewById<ImageView>(R.id.msg_Btn).visibility = View.GONE
                findViewById<ImageView>(R.id.setting_Btn).visibility = View.GONE
                findViewById<ImageView>(R.id.history_Btn).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.msg_Btn).visibility = View.GONE
                findViewById<ImageView>(R.id.msg_Btn).setOnClickListener(clickListener)
                findViewById<ImageView>(R.id.setting_Btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setting_Btn).setOnClickListener(clickListener)
                findViewById<ImageView>(R.id.history_Btn).visibility = View.GONE
                findViewById<ImageView>(R.id.history_Btn).setOnClickListener(clickListener)
            }

            // Both areas stay hidden on every bind whatever the guest flag is. bindUserInfo hides
            // them again.
            findViewById<RelativeLayout>(R.id.mygame_area).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mymoment_area).visibility = View.GONE

            // msg badge
            msgBadge = BadgeViewFactory.createBadgeView(this@IndividualHeaderHolder.context)
            msgBadge?.attachTo(findViewById<View>(R.id.msg_Btn))

            // Both margins are converted from 0 dp, which gives 0 px at any density. If the
            // badge's layout params are not FrameLayout params, the safe cast yields null and the
            // margins are left as they were.
            val params = msgBadge?.layoutParams as? FrameLayout.LayoutParams
            params?.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
                    msgBadge?.resources?.displayMetrics).toInt()
            params?.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
                    msgBadge?.resources?.displayMetrics).toInt()

            // one-time roulette setup
            if (!initialized) {
                // Removing the listener before adding it keeps it registered exactly once on this
                // view.
                itemView.removeOnAttachStateChangeListener(attachListener)
                itemView.addOnAttachStateChangeListener(attachListener)

                val backView = findViewById<RouletteBack>(R.id.roulette_back)
                rouletteLayout = findViewById<RouletteLayout>(R.id.roulette_layout)
                val touchView = findViewById<IdentityRouletteTouch>(R.id.roulette_touch)
                val coverView = findViewById<RouletteCover>(R.id.roulette_cover)
                val floatView = findViewById<RouletteFloat>(R.id.roulette_float)
                // Clicks on the float view go to clickListener, where no branch matches its id, so
                // they do nothing there.
                floatView.setOnClickListener(clickListener)

                // bind
                rouletteLayout!!.setTagAdapter(IdentityItemViewFactory())

                rouletteLayout!!.setTouchManuallyListener(touchListener)
                // The back view is linked to the layout, touch, cover and float views, so they all
                // work together as one roulette.
                backView.bindRoulette(rouletteLayout!!, touchView, coverView, floatView)

                // The touch view is handed the page's list stored under "refreshableRecyclerView".
                // The cast requires that key to hold a DSListView.
                touchView.setScrollParent(pageContext["refreshableRecyclerView"] as DSListView)

                // float manager
                identityManager = IdentityFloatDetail(floatView, pageContext["mUserId"] as String,
                        pageContext["mGuestId"] as String? ?: "")
                rouletteLayout!!.setFloatManager(identityManager!!)
                initialized = true
            }
        }
    }

    /**
     * Clicks with a null view are ignored. Ids with no branch, such as the roulette float view,
     * fall through the when and do nothing.
     */
    private val clickListener = View.OnClickListener {
        if (it == null) return@OnClickListener
        when (it.id) {
            R.id.honor_title_btn -> {
                // Opening the title page clears the title badge to zero.
                updateTitleBadge(0)
                val serviceSession = ServiceLocator.get(SessionServiceProtocol::class.java)
                val gzReporterService = ServiceLocator.get(ReportServiceProtocol::class.java)
                // The "isself" property is 0 when a guest views the page and 1 when the owner
                // does. The same rule is used in the other report calls below.
                gzReporterService.traceEvent(context,"16011005",Properties()
                        .apply {
                            this["isself"] = if (pageContext["mIsGuest"] as Boolean) {
                                0
                            }else{
                                1
                            }
                        })
                // A guest opens the titles of the viewed user, while the owner opens their own
                // titles through the session's user id. For example, an id of 42 produces
                // "<scheme>://usertitle_activity?myUserId=42&confirm_login=1".
                val guestId: String? = if (pageContext["mIsGuest"] as Boolean) {
                    pageContext["mGuestId"] as String?
                } else {
                    serviceSession.userId()
                }
                val usertitleUrl = context.getString(R.string.app_page_scheme) + "://usertitle_activity?myUserId=" +guestId+"&confirm_login=1"
                // The cast requires the item's context to be an Activity.
                OpenSDK.getInstance().handle(context as Activity, usertitleUrl)
            }
            R.id.user_area -> {
                if (gamerInfo != null) {

                    val window = UserInfoDialog(hostContext, pageContext["mUserId"] as String,
                            pageContext["mGuestId"] as String, gamerInfo!!)
                    window.setBackgroundDrawable(ColorDrawable(0))

                    window.isOutsideTouchable = true

                    window.setCancelable(true)
                    window.isTouchable = true
                    window.elevation = 5f
                    window.setWindowAlpha(1f)
                    val location = IntArray(2)
                    // The popup is shown below the clicked view, shifted right by
                    // left_margin_popup pixels, with no vertical offset.
                    it.getLocationOnScreen(location)

                    Log.d("ssssss", "screen wid:" + ScreenUtils.getScreenWidth() + "pop wid:"+ window.width)
                    window.showAsDropDown(it,
                            context.resources.getDimensionPixelSize(R.dimen.left_margin_popup), 0)
                }
            }

            R.id.mygame_area -> {
                // Uri.Builder percent-encodes the query values. A null guest id passed to
                // appendQueryParameter is treated as an empty value, while the user id cast
                // requires a non-null String.
                if (hostContext != null && pageContext["mUserId"] != null) {
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(hostContext, "16006001",
                            Properties()
                                    .apply {
                                        this["isself"] = if (pageContext["mIsGuest"] as Boolean) {
                                            0
                                        }else{
                                            1
                                        }
                                    })
                    val builder = Uri.Builder().scheme(context.resources.getString(R.string.app_page_scheme))
                    builder.authority("mygame_activity").appendQueryParameter("guestId",
                            pageContext["mGuestId"] as String?).appendQueryParameter("userId",
                            pageContext["mUserId"] as String)
                    PageNavigator.openUri(hostContext, builder.build().toString())
                }
            }

            R.id.mymoment_area -> {
                if (hostContext != null && pageContext["mUserId"] != null &&
                        pageContext["mGuestId"] != null) {
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(hostContext, "16007001"
                    ,Properties()
                                    .apply {
                                        this["isself"] = if (pageContext["mIsGuest"] as Boolean) {
                                            0
                                        }else{
                                            1
                                        }
                                    })
                    // The target profile is the guest id on a guest page and the user id on the
                    // owner's page, appended after "://owner_main?userId=".
                    PageNavigator.openUri(hostContext, ResourceHelper.getString(
                            R.string.app_page_scheme) + "://owner_main?userId=" +
                            if (pageContext["mIsGuest"] as Boolean) {
                                pageContext["mGuestId"] as String
                            } else {
                                pageContext["mUserId"] as String
                            })
                }
            }

            R.id.msg_Btn -> {
                ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context as Activity,
                        "08002001",
                        Properties())
                // Opens the message box page through OpenSDK with the app's own scheme, and
                // reports an event with no properties first.
                OpenSDK.getInstance().handle(context as Activity,
                        context?.resources?.getString(
                                R.string.app_page_scheme) + "://msgbox")
            }

            R.id.history_Btn -> {
                if (context != null && pageContext["mUserId"] != null &&
                        pageContext["mGuestId"] != null) {
                    // Reports the user id and the isself flag, then opens the history page with no
                    // query parameters.
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context as Activity,
                            "16010001",
                            Properties()
                                    .apply {
                                        this["userId"] = pageContext["mUserId"]
                                        this["isself"] = if (pageContext["mIsGuest"] as Boolean) {
                                            0
                                        }else{
                                            1
                                        }
                                    })

                    val builder = Uri.Builder()
                            .scheme(context.resources.getString(R.string.app_page_scheme))
                    builder.authority("history_collect_feeds")
                    PageNavigator.openUri(context as Activity, builder.build().toString())
                }
            }

            R.id.setting_Btn -> {
                if (context != null && pageContext["mUserId"] != null) {
                    // Two reports are sent, one through ReportServiceProtocol and one through
                    // EventReporter, before the settings page opens with the user id as its query
                    // parameter.
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context as Activity,
                            "16003001",
                            Properties()
                                    .apply {
                                        this["userId"] = pageContext["mUserId"]
                                    })

                    EventReporter.reportEvent(UserEventIds.personalpage_firstpage.setting_click)

                    val builder = Uri.Builder()
                            .scheme(context.resources.getString(R.string.app_page_scheme))
                    builder.authority("individual_setting").appendQueryParameter("userId",
                            pageContext["mUserId"] as String)
                    PageNavigator.openUri(context as Activity, builder.build().toString())
                }
            }
        }
    }

    /**
     * Delivered only while registered with TopicBus, which is between attach and detach. Guest
     * pages ignore it, because identity switches apply to the owner.
     */
    @Topic(topic = "EVENT_IDENTITY_CHANGE")
    fun onIdentityChanged(map: Map<String, Any>) {
        if (pageContext["mIsGuest"] as Boolean) return
        // The map must hold Int values under "id" and "isOn", or the casts throw.
        val idReceived = map["id"] as Int
        val onReceived = map["isOn"] as Int

        if (rouletteLayout != null) {
            // Tags whose id matches get the received on-state, and every other identity tag is set
            // to 0. For example, id=5 and isOn=1 leaves only tag 5 on, while isOn=0 turns every
            // tag off. Tags whose bean is not an IdentityBean are left unchanged.
            rouletteLayout!!.tags?.forEach {
                if (it.bean is IdentityBean) {
                    val item = it.bean as IdentityBean
                    item.is_on = if (item.id == idReceived) {
                        onReceived
                    } else {
                        0
                    }
                }
            }
        }

        // The float manager is updated even when rouletteLayout is null.
        identityManager?.onIdentityChanged(idReceived, onReceived)
    }

    /**
     * bind user info
     * */
    private fun bindUserInfo(view: View, info: GamerInfo?) {
        val userInfoData = info?.info
        // Nicknames longer than 10 characters are cut and given an ellipsis. For example,
        // "abcdefghijkl" (12 characters) becomes "abcdefghij...". A null nick counts as length 0
        // and shows as an empty string.
        if ((userInfoData?.nick?.length ?: 0) > 10) {
            val name = userInfoData?.nick?.substring(0, 10) + "..."
            view.findViewById<TextView>(R.id.nick_name).text = name
        } else {
            view.findViewById<TextView>(R.id.nick_name).text = userInfoData?.nick ?: ""
        }

        if (context != null) {
            // The avatar and user area are made visible only when a network type other than no_net
            // is reported. Otherwise they keep whatever visibility the layout gives them.
            if (ReportProperties.getNetType(context) != NetType.no_net) {
                view.findViewById<RoundedImageView>(R.id.user_head_pic).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.user_head_pic_bound).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.user_area).visibility = View.VISIBLE
            }

            // A missing picture URL loads as an empty string, so the placeholder stays. The cast
            // requires the item's context to be an Activity.
            RequestManager.with((context as Activity?)!!)
                    .load(userInfoData?.picurl ?: "")
                    .placeholder(R.drawable.default_head_icon)
                    .transform(ImageTransform(context))
                    .into(view.findViewById<RoundedImageView>(R.id.user_head_pic))
        }

        // The VIP, level, online and sex indicators are hidden on every bind.
        view.findViewById<ImageView>(R.id.vipIcon).visibility = View.GONE

        view.findViewById<TextView>(R.id.levelView).visibility = View.GONE

        view.findViewById<TextView>(R.id.online).visibility = View.GONE

        view.findViewById<ImageView>(R.id.sexIcon).visibility = View.GONE

        view.findViewById<RelativeLayout>(R.id.mygame_area).visibility = View.GONE
        // The game and moment counters get the font that FontCache loads from "TTTGB.otf", even
        // though their areas are hidden.
        view.findViewById<TextView>(R.id.game_num).typeface = FontCache.loadFont(context,
                "TTTGB.otf")
        view.findViewById<RelativeLayout>(R.id.mymoment_area).visibility = View.GONE
        view.findViewById<TextView>(R.id.moment_num).typeface = FontCache.loadFont(context,
                "TTTGB.otf")

        // broadcast the shown user info
        TopicBus.getInstance().publish("USER_INFO", mapOf("faceUrl" to (userInfoData?.picurl ?: ""),
                "nick" to (userInfoData?.nick ?: ""),
                "userId" to (pageContext["mGuestId"] as String? ?: "")))

        // On a guest page, the follow state from watch_status is published right away. A fresh
        // request is also enqueued, and its successful result publishes a second
        // USER_FOLLOW_SUCCESS with the server's value.
        if (pageContext["mIsGuest"] as Boolean) {
            requestFollowState(pageContext["mUserId"] as String, pageContext["mGuestId"] as String)
            TopicBus.getInstance().publish("USER_FOLLOW_SUCCESS",
                    mapOf("isFollow" to (userInfoData != null && userInfoData.watch_status == 1),
                            "userId" to (pageContext["mGuestId"] as String? ?: "")))
        }
    }

    fun updateTitleBadge(i: Int) {
        // Called with 0 when the title button is clicked.
        newTitleBadge?.setCount(i.toLong())
    }

    /**
     * Passes the message count with a limit of 99 and the label "99+". Nothing is set before
     * bindView has created msgBadge.
     */
    fun updateMessageBadge(i: Long) {
        if(context != null){
            msgBadge?.setCountWithLimit(i, 99, "99+")
        }
    }

    /**
     * Queries whether uid follows dstUid, bypassing the cache with NetworkOnly. The cache key is
     * built from the request with an empty extra string.
     */
    fun requestFollowState(uid: String, dstUid: String) {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(UserFollowStateProtocol::class.java)
        val param = FollowStateRequest()
        param.uid = uid
        // The list starts empty, and += then replaces it with a new list holding dstUid, so the
        // request names exactly one target.
        param.dst_list = listOf()
        param.dst_list += dstUid
        val call = service.query(param)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<FollowStateResult> {
            override fun onSuccess(call: Call<FollowStateResult>, response: FollowStateResult) {
                // Responses with a non-zero result or an empty info list are dropped. Only the
                // first entry is read, matching the single target sent.
                if (response.result != 0) return
                if (response.info_list.isEmpty()) return
                val info = response.info_list[0]

                // The guest flag is checked again inside the callback, so only guest pages
                // publish. A status of 1 is published as isFollow=true.
                if (pageContext["mIsGuest"] as Boolean) {
                    TopicBus.getInstance().publish("USER_FOLLOW_SUCCESS",
                            mapOf("isFollow" to (info.status == 1),
                                    "userId" to (pageContext["mGuestId"] as String? ?: "")))
                }
            }

            // Failures are ignored, so the value published earlier from watch_status stays in
            // effect.
            override fun onFailure(call: Call<FollowStateResult>, code: Int, msg: String, t: Throwable) {
            }
        }, FollowStateResult::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    companion object
}

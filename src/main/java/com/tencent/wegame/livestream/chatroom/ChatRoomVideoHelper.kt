/*
 * Gathers the live chat room's shared UI and player helpers in one companion object: it configures
 * player builders for normal and match streams, turns group chat messages into bullet-comment
 * (danmaku) data, builds the stream quality list, and opens the share/report, guide and input
 * dialogs. The push switch flow runs from createPushOpenTipsDialog through ConfirmSwitchListener,
 * which asks for confirmation before turning push off, to setPushItemClosed. The response to that
 * request reaches CloseCallback, which re-enables the switch and either shows a toast or reverts
 * the switch. The only mutable state held here is the volume flag behind volumeOpen. Config and
 * network state are read at call time through ServiceLocator and AppContextHolder.onKickOff().
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import cache.http.ResultCallback
import app.lifecycle.DestroyStatus
import com.tencent.wegame.framework.common.netstate.NetworkUtils as NetworkHelper
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.BaseDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.SetPushItemCloseResult
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import retrofit2.Call
import java.util.concurrent.atomic.AtomicReference
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.AppContextHolder2 as AppContextHolder
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.chatroom.danmaku.IdentityDanmakuData
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsgExt
import com.tencent.wegame.livestream.chatroom.view.WGLiveVideoOpenPlayerView
import com.tencent.wegame.livestream.chatroom.view.WGLiveVideoPlayErrorView
import com.tencent.wegame.livestream.chatroom.view.WGLiveVideoTitleView
import com.tencent.wegame.livestream.chatroom.view.WGMatchLiveMediaControllerView
import com.tencent.wegame.livestream.chatroom.view.WGMatchLiveVideoTitleView
import com.tencent.wegame.livestream.chatroom.view.WGVideoShowMoreView
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.SetPushItemCloseParam
import com.tencent.wegame.livestream.protocol.SetPushItemCloseProtocol
import com.tencent.wegame.livestream.protocol.StreamUrl
import com.tencent.wegame.player.ResetCopyActionEditText
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import com.tencent.wegame.videoplayer.common.danmaku.LeftImageDanmakuData
import app.service2.ServiceLocator
import app.log.AppLog
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import e.t.s.display.DisplayUtil
import app.log2.Logger
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

/**
 * 聊天室辅助类
 */
class ChatRoomVideoHelper {
    companion object {
        /** The message shown when a live call fails without one of its own. */
        fun defaultErrorMessage(): String = cache.http.CacheErrorCode.RESPONSE_FAILED.message
        /** The text shown when the room's info can't be had. */
        fun getErrorText(): String = getNetErrorMessage()
        /** What the player is told of the room's chat once it is entered. */
        fun createChatRoomExtra(): HashMap<String, Any> = hashMapOf("chatRoomOpen" to isChatRoomOpen())
        /**
         * Shows the send action only while the input holds text. For example, typing the first
         * character makes it visible, and deleting the last one hides it with GONE, so it takes no
         * layout space.
         */
        class SendButtonWatcher(private val sendActionView: FrameLayout) : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    sendActionView.visibility = View.VISIBLE
                } else {
                    sendActionView.visibility = View.GONE
                }
            }
        }

        /**
         * Closes the given dialog on any click of the view it is attached to; the guide dialog
         * attaches it to its whole guide_view.
         */
        private class DismissClickListener(private val dialog: BaseDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        /**
         * switch开关被点击的回调
         */
        private class ConfirmSwitchListener(private val switchView: Switch, private val context: Context, private val liveId: Long, private val originalChecked: Boolean, private val dialog: BaseDialog) :
                CompoundButton.OnCheckedChangeListener {
            /**
             * Reacts only to user taps: the isPressed check skips programmatic changes, such as
             * the revert in the negative listener or in CloseCallback, so those never reopen the
             * confirm dialog or send a second request.
             */
            override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
                if (!view.isPressed)
                    return
                // Turning push off needs confirmation. Turning it on dismisses the tips dialog and
                // sends the request at once.
                if (!isChecked) {
                    val confirmDialog = AlertDialogBuilder.CommonAlertDialog(context)
                    confirmDialog.setNegativeText(ResGet.getString(R.string.common_cancel))
                    confirmDialog.setMessageText(ResGet.getString(R.string.push_live_item))
                    confirmDialog.setPositiveListener(DialogInterface.OnClickListener { dialog, which ->
                        confirmDialog.dismiss()
                        // isChecked is false here, so setPushItemClosed sends type 1.
                        ChatRoomVideoHelper.setPushItemClosed(switchView, liveId, isChecked)
                    })
                    confirmDialog.setNegativeListener(DialogInterface.OnClickListener { dialog, which ->
                        confirmDialog.dismiss()
                        // Cancel restores originalChecked, the isOpen value the tips dialog was
                        // built with, and sends no request.
                        switchView.isChecked = originalChecked
                    })
                    confirmDialog.show()
                } else {
                    dialog.dismiss()
                    ChatRoomVideoHelper.setPushItemClosed(switchView, liveId, isChecked)
                }

            }

        }

        /**
         * Compares elements by casting them to Int?; compareValues orders null before any number.
         * An element that is not an Int throws ClassCastException. buildStreamItems uses it to
         * sort rate_level keys.
         */
        class IntegerComparator<T> : Comparator<T> {
            override fun compare(t: T?, t2: T?): Int {
                return compareValues(t as Int?, t2 as Int?)
            }
        }

        /**
         * Gives the share dialog its label for the report entry, the only extra type shareRoom
         * offers.
         */
        class ReportReasonMap : HashMap<ShareType, String>() {
            init {
                put(ShareType.SHARE_TYPE_REPORT, ResGet.getString(R.string.complain_txt))
            }
        }

        /**
         * 推送开关设置请求的回调
         */
        class CloseCallback(private val switchView: Switch, private val checked: Boolean, private val loading: LoadingDialog) : ResultCallback<SetPushItemCloseResult> {
            /**
             * Returns early when the switch has no context or its host reports it is destroyed, so
             * no view is touched after teardown.
             */
            override fun onSuccess(call: Call<SetPushItemCloseResult>, response: SetPushItemCloseResult) {
                if (switchView.context == null)
                    return
                if (switchView.context is DestroyStatus && (switchView.context as DestroyStatus).alreadyDestroyed()) {
                    return
                }

                switchView.isEnabled = true

                loading.dismiss()
                // Result 0 counts as success and shows the custom push toast, keeping the switch
                // where the user left it. Any other result shows the server's errmsg, or the
                // network-dependent message when errmsg is null.
                if (response.result == 0) {
                    ChatRoomVideoHelper.showPushToast()
                } else {
                    ToastUtil.showToast(response.errmsg ?: ChatRoomVideoHelper.getNetErrorMessage())
                }
            }


            /**
             * A transport failure puts the switch back to !checked, the state before the tap, and
             * shows the network-dependent message.
             */
            override fun onFailure(call: Call<SetPushItemCloseResult>, errorCode: Int, msg: String, throwable: Throwable) {
                if (switchView.context is DestroyStatus && (switchView.context as DestroyStatus).alreadyDestroyed()) {
                    return
                }
                switchView.isEnabled = true
                switchView.isChecked = !checked
                loading.dismiss()
                ToastUtil.showToast(ChatRoomVideoHelper.getNetErrorMessage())
            }
        }

        /**
         * Sends analytics only: one event when the share dialog prepares and one for each item
         * click, with the clicked type.
         */
        class ReportActionListener : ShareDialogLauncher.ShareActionListener {

            override fun onPrepare() {
                reportChatRoomMore()
            }

            override fun onShareTypeClick(type: ShareType?) {
                reportLiveChatRoomShareClick(type)
            }
        }

        /**
         * 拦截举报项的点击，打开举报页
         */
        private class ShareActionListener(private val context: Context, private val uuidRef: AtomicReference<String?>) : ShareDialog.ShareItemClickListener {
            /**
             * Returning true consumes the click. When offline, every item is blocked with a
             * warning. The report item builds an app-scheme Uri with authority app_expose and
             * uuid, type and reason query values, then opens it through OpenSDK. The context must
             * be an Activity, or the cast throws. Other types return false, so the share dialog
             * handles them itself.
             */
            override fun onInterceptClick(item: View, shareType: ShareType): Boolean {
                if (!NetworkHelper.isNetworkAvailable(context)) {
                    ToastUtil.showWarning(ResGet.getString(R.string.no_network))
                    return true
                }
                if (ShareType.SHARE_TYPE_REPORT == shareType) {
                    val builder = Uri.Builder()
                    builder.scheme(context.resources.getString(R.string.app_page_scheme))
                    // The uuid value is whatever uuidRef holds; shareRoom passes its share-URL
                    // reference here.
                    builder.authority("app_expose")
                            .appendQueryParameter("uuid", uuidRef.get())
                            .appendQueryParameter("type", ContentType.LIVE_STREAM.label)
                            .appendQueryParameter("reason", "1-2-3-4-5-6-7-8")
                    val openSDK = OpenSDK.peekInstance()
                    openSDK.handle(context as Activity, builder.build().toString())
                    return true
                }
                return false
            }

        }


        /**
         * Process-wide flag kept in the companion, true until set; volumeOpen reads it and logs
         * every write.
         */
        private var chatRoomVolumeOpen = true

        var volumeOpen: Boolean
            get() = chatRoomVolumeOpen
            set(value) {
                chatRoomVolumeOpen = value
                Logger.debug("live", "isChatRoomVolumeOpen set to $value")
            }

        /**
         * Shows the toast_live_push layout as a centered Toast through the app context, and does
         * nothing when that context is null.
         */
        fun showPushToast() {
            val context = AppContextHolder.onKickOff()
            if (context != null) {
                val layout = LayoutInflater.from(context).inflate(R.layout.toast_live_push, null)
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = layout
                toast.show()
            }
        }

        /**
         * Builds a full-width guide dialog and shows it before returning. A tap anywhere on
         * guide_view dismisses it. The !! throws if the layout lacks that view.
         */
        fun createVideoGuideDialog(context: Context): BaseDialog {
            val dialog = BaseDialog(context, R.style.WGDialogTheme)
            dialog.setContentView(R.layout.video_play_guide_layout)
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.show()
            dialog.findViewById<ConstraintLayout>(R.id.guide_view)!!.setOnClickListener(DismissClickListener(dialog))
            return dialog
        }

        /**
         * Stores live_video_guide as true in the default MMKV instance, then reports the guide
         * exposure.
         */
        fun showVideoGuide(context: Context) {
            createVideoGuideDialog(context).show()
            MMKV.defaultMMKV().encode("live_video_guide", true)
            reportChatRoomUserGuideExpose()
        }

        /**
         * Works only for Activity contexts. It hides the keyboard through the currently focused
         * view's window token, and does nothing when no view has focus or the token is null.
         */
        fun hideKeyboard(context: Context) {
            if (context is Activity) {
                val imm = context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val focusView = context.currentFocus
                if (focusView?.windowToken != null) {
                    imm.hideSoftInputFromWindow(focusView.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        /**
         * Makes the view focusable, focuses it, then asks the input method to show the keyboard
         * for it. A null view does nothing.
         */
        fun showSoftInput2(view: View?) {
            view?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as
                        InputMethodManager
                inputManager.showSoftInput(view, 0)
            }
        }

        /**
         * Returns an unshown, bottom-anchored, full-width dialog with no dimming. The send action
         * starts as the layout defines it and then follows SendButtonWatcher. Both views must
         * exist in the layout, or !! throws.
         */
        fun createDanmuInputDialog(context: Context): BaseDialog {
            val dialog = BaseDialog(context, R.style.WGDialogTheme)
            dialog.setContentView(R.layout.wg_danmu_input_view)
            val editText = dialog.findViewById<ResetCopyActionEditText>(R.id.et_input_content)
            val sendMsgView = dialog.findViewById<FrameLayout>(R.id.send_msg_action_view)
            editText!!.addTextChangedListener(SendButtonWatcher(sendMsgView!!))
            dialog.setDimAmount(0f)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return dialog
        }

        /**
         * Maps quality levels 1 to 4 to their labels. Any other value, such as 0, 5 or a negative
         * number, falls back to the sd_txt label.
         */
        fun getVideoSourceName(i: Int): String {
            when (i) {
                1 -> return ResourceUtils.getString(R.string.sd_txt)
                2 -> return ResourceUtils.getString(R.string.video_source_level_2)
                3 -> return ResourceUtils.getString(R.string.video_source_level_3)
                4 -> return ResourceUtils.getString(R.string.w_g_video_util)
            }

            ResourceUtils.getString(R.string.sd_txt)
            return ResourceUtils.getString(R.string.sd_txt)
        }

        /**
         * The room counts as open unless either config key's newest value is "1". For example,
         * close="0" and danmu="1" gives false. A missing config service leaves both values null,
         * so the room counts as open.
         */
        fun isChatRoomOpen(): Boolean {
            val configService = ServiceLocator.getService(ConfigServiceProtocol::class.java)
            val close = configService?.getNewestValue("is_chat_room_close")
            val videoDanmuClose = configService?.getNewestValue("is_video_danmu_close")
            return close != "1" && videoDanmuClose != "1"
        }

        /**
         * Starts from the generic playback error text and swaps in the no-network text when the
         * app context reports no connection.
         */
        fun getNetErrorMessage(): String {
            var error = ResourceUtils.getString(R.string.w_g_video_util_1)
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.onKickOff())) {
                error = ResourceUtils.getString(R.string.no_net_work_2)
            }
            return error
        }

        /**
         * Player settings for a normal live room: autoplay, controls, screen kept on, no seeking,
         * speed and rate choices, bullet comments enabled and shown. chatRoomOpen is read from
         * config each time a builder is made.
         */
        fun createVideoBuilder(): VideoBuilder {
            val builder = VideoBuilder.createDefault()
            builder.isAutoPlay = true
            builder.showControlView = true
            builder.keepScreenOn = true
            builder.chatRoomOpen = isChatRoomOpen()
            // Building a player also writes the shared livePlayMode as a side effect.
            livePlayMode = 3
            builder.titleViewClass = WGLiveVideoTitleView::class.java
            builder.showMoreViewClass = WGVideoShowMoreView::class.java
            builder.loadingViewClass = WGVideoLoadingView::class.java
            builder.netChangeHintViewClass = WGNetChangeHintView::class.java
            builder.errorViewClass = WGLiveVideoPlayErrorView::class.java
            builder.openPlayerViewClass = WGLiveVideoOpenPlayerView::class.java

            builder.allowSeek = false
            builder.showSpeed = true
            builder.rateEnabled = true
            builder.hasLock = false
            builder.hasDanmu = true
            // the room's words go over the video as bullets (the player shows them only when set)
            builder.showDanmu = true
            return builder
        }

        /**
         * Match variant of createVideoBuilder: it uses the match title and media-controller views,
         * turns rate choice off, hides the bullet switch and leaves showDanmu unset. It also
         * passes room and match data to the player through extras.
         */
        fun createMatchVideoBuilder(detail: ChatInfoDetail?,
                                    program: Program?, gameId: Long): VideoBuilder {
            val builder = VideoBuilder.createDefault()
            builder.isAutoPlay = true
            builder.showControlView = true
            builder.keepScreenOn = true
            builder.chatRoomOpen = isChatRoomOpen()
            livePlayMode = 3
            builder.titleViewClass = WGMatchLiveVideoTitleView::class.java
            builder.showMoreViewClass = WGVideoShowMoreView::class.java
            builder.loadingViewClass = WGVideoLoadingView::class.java
            builder.netChangeHintViewClass = WGNetChangeHintView::class.java
            builder.errorViewClass = WGLiveVideoPlayErrorView::class.java
            builder.openPlayerViewClass = WGLiveVideoOpenPlayerView::class.java
            builder.mediaControllerViewClass = WGMatchLiveMediaControllerView::class.java

            builder.allowSeek = false
            builder.showSpeed = true
            builder.rateEnabled = false
            builder.danmuSwitchVisible = false
            builder.hasLock = false
            builder.hasDanmu = true

            // Adds to the builder's existing extras when present, otherwise to a new map, and
            // assigns the result back afterwards.
            val params = builder.extras ?: HashMap()
            // Without detail, no owner or room data is added and isFreeFlow keeps its default.
            // liveId is stored as a string and only when it is non-null.
            if (detail != null) {
                params.put("userName", detail.owner_name)
                params.put("headUrl", detail.owner_pic)
                val liveID = detail.live_id
                if (liveID != null) {
                    params.put("liveId", liveID.toString())
                }
                params.put("chatRoomInfo", detail)
                // Only is_free_flow == 1 turns free flow on; 0, 2 or any other value leaves it
                // off.
                builder.isFreeFlow = detail.is_free_flow == 1
            }

            // Without a program, no game, season or program ids are added, and gameId is ignored.
            program?.let {
                params.put("game_id", gameId)
                params.put("season_id", it.seasonId)
                params.put("program_id", it.id)
            }
            builder.extras = params

            return builder
        }

        /**
         * Bottom-anchored tips dialog, raised 67dp from the bottom edge, with no dimming. isOpen
         * becomes the switch listener's revert value when the user cancels turning push off.
         */
        fun createPushOpenTipsDialog(context: Context, liveId: Long, isOpen: Boolean): BaseDialog {
            val dialog = BaseDialog(context, R.style.WGDialogTheme)
            dialog.setContentView(R.layout.live_push_open_tips_dialog)
            dialog.setOffset(0, DisplayUtil.dipToPx(context, 67f))
            dialog.setDimAmount(0f)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            val switchView = dialog.findViewById<Switch>(R.id.switch_push)!!
            switchView.setOnCheckedChangeListener(ConfirmSwitchListener(switchView,
                    context, liveId, isOpen, dialog))
            return dialog
        }

        /**
         * Shows a loading dialog and disables the switch until CloseCallback re-enables it, which
         * blocks repeated taps. Type 0 means push on (checked) and type 1 means push off.
         * NetworkOnly ensures the result always comes from the server. The cache key is built from
         * the request with an empty suffix.
         */
        internal fun setPushItemClosed(switchView: Switch, liveId: Long,
                                       isChecked: Boolean) {
            val loadingDialog = LoadingDialog(switchView.context)
            loadingDialog.show()
            switchView.isEnabled = false

            val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(SetPushItemCloseProtocol::class.java)
            val param = SetPushItemCloseParam()
            param.live_id = liveId
            param.type = if (isChecked) 0 else 1
            val call = protocol.closePush(param)
            val callback = CloseCallback(switchView,
                    isChecked, loadingDialog)
            CacheHttp.enqueue(call!!, CachePolicy.NetworkOnly,
                    callback, SetPushItemCloseResult::class.java,
                    CacheHttp.buildCacheKey(call.request(), ""))
        }

        /**
         * Rounds all four corners by the same radius; the eight values are an x and y radius per
         * corner. The fill and the 2px stroke use fixed colors. pressAlpha (0 to 255) fades the
         * whole drawable.
         */
        fun setRoundBackground(view: View, radius: Float, pressAlpha: Int) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            shape.setColor(Color.parseColor("#33f4c154"))
            shape.setStroke(2, Color.parseColor("#99f4c154"))
            shape.alpha = pressAlpha
            view.background = shape
        }

        /**
         * Returns a flag drawable id, or 0 for none. It needs a positive team id and a program
         * with exactly two teams; the first team gives blue and the second gives red. For example,
         * with teams [7, 9], id 7 gives blue, 9 gives red and 5 gives 0. A null team id throws at
         * the !!.
         */
        fun getTeamFlagIcon(supportTeamId: Int?, program: Program?): Int {
            if ((supportTeamId ?: 0) > 0 && program != null) {
                val teamList = program.teamList
                if (teamList != null && teamList.size == 2) {
                    val blueTeamId = program.teamList?.get(0)?.id!!.toInt()
                    if (supportTeamId == blueTeamId) {
                        return R.drawable.team_blue_flag_icon
                    }
                    val redTeamId = program.teamList?.get(1)?.id!!.toInt()
                    if (supportTeamId == redTeamId) {
                        return R.drawable.team_red_flag_icon
                    }
                }
            }
            return 0
        }

        /**
         * Returns null for a message with empty text. Color rule: your own messages always use C3.
         * Other messages use the color argument, and a value of 0 also falls back to C3.
         */
        fun buildDanmaku(msg: GroupChatMsg, program: Program? = null, color: Int? = 0): BaseDanmakuData? {
            var data: BaseDanmakuData? = null
            var me = false
            var commentColor = color
            val isSelf = CoreContext.getUserId() == msg.sender_uuid

            if (TextUtils.isEmpty(msg.text)) {
                return null
            }

            if (isSelf) {
                me = true
                commentColor = AppContextHolder.onKickOff().resources.getColor(R.color.C3)
            }

            if (commentColor == 0) {
                commentColor = AppContextHolder.onKickOff().resources.getColor(R.color.C3)
            }

            var flagRes = 0
            var title: IdentityBean? = null
            // The ext JSON adds the team flag and the identity title. If parsing throws, the error
            // is logged and the message still becomes plain bullet data without a flag or title.
            if (!TextUtils.isEmpty(msg.ext)) {
                try {
                    val extObject = CoreContext.getEventDispatcher().fromJson(msg.ext, GroupChatMsgExt::class.java)
                    val supportTeamId = extObject?.supportTeamId ?: 0
                    flagRes = getTeamFlagIcon(supportTeamId, program)
                    title = extObject?.title_show
                } catch (ex: Exception) {
                    AppLog.error("Match|DANMU", "ext:" + msg.toString())
                    AppLog.printException(ex)
                }

            }

            // Picks the bullet type: a title gives IdentityDanmakuData, otherwise a non-empty icon
            // URL gives LeftImageDanmakuData, otherwise BaseDanmakuData. Only the first two types
            // carry the flag icon. In all three, isMustShow copies isSendBySelf, so your own
            // messages are always marked must-show.
            if (title != null) {
                data = IdentityDanmakuData()
                data.textColor = commentColor
                data.msgContext = msg.text ?: ""
                data.leftIconUrl = msg.userIconUrl ?: ""
                data.isSendBySelf = me
                data.isMustShow = data.isSendBySelf ?: false
                data.leftIconRes = flagRes
                data.uid = msg.sender_uuid
                data.identity = title
                data.type = 103
            } else if (!TextUtils.isEmpty(msg.userIconUrl)) {
                data = LeftImageDanmakuData()
                data.textColor = commentColor
                data.msgContext = msg.text ?: ""
                data.leftIconUrl = msg.userIconUrl ?: ""
                data.isSendBySelf = me
                data.isMustShow = data.isSendBySelf ?: false
                data.leftIconRes = flagRes
                data.uid = msg.sender_uuid
            } else {
                data = BaseDanmakuData()
                data.textColor = commentColor
                data.msgContext = msg.text ?: ""
                data.isSendBySelf = me
                data.isMustShow = data.isSendBySelf ?: false
                data.uid = msg.sender_uuid
            }
            return data
        }

        /**
         * 分享房间
         * @param context
         * @param curChatRoomInfo
         * @param shareUrl
         */
        fun shareRoom(context: Context, curChatRoomInfo: ChatInfoDetail, shareUrl: String? = "") {
            // The share URL defaults to the live homepage for this live_id on ApiConfig.baseUrl. A
            // non-empty shareUrl replaces it.
            val liveID = curChatRoomInfo.live_id
            val urlForShare = AtomicReference<String?>(ApiConfig.baseUrl +
                    "/app/live/homepage/index.html?liveid=$liveID")
            if (!TextUtils.isEmpty(shareUrl)) {
                urlForShare.set(shareUrl ?: "")
            }
            // Traces the share event with the live id, using an empty string when live_id is null.
            val reportProxy = ServiceLocator.getService(ReportServiceProtocol::class.java)
            val params = Properties()
            params[Property.live_id.name] = liveID ?: ""
            reportProxy.traceEvent(context, "03010032", params)
            // Offers the report entry as the only extra share type, with its label and default
            // icon.
            val shareTypes: MutableList<ShareType> =  ArrayList()
            shareTypes.add(ShareType.SHARE_TYPE_REPORT)
            val shareConfig = ReportReasonMap()
            val defaultIcons = HashMap<ShareType, Int>()
            defaultIcons[ShareType.SHARE_TYPE_REPORT] = R.drawable.access_default_img

            // The context must be an Activity. The room name falls back to a string resource. The
            // description text includes the owner name and the current watch count.
            ShareDialogLauncher.showShareDialog(context as Activity,
                    curChatRoomInfo.room_name ?: ResourceUtils.getString(R.string.w_g_live_video_play_error_view),
                    curChatRoomInfo.owner_name + "的直播间真的很不错哦，分享给你~" + "快来一起看直播吧~"
                    + "当前有" + curChatRoomInfo.watch_num + "人正在观看......", curChatRoomInfo.owner_pic ?: "",
                    urlForShare.get() ?: "",
                    shareTypes, shareConfig, defaultIcons,
                    ShareActionListener(context, urlForShare), ReportActionListener())
        }
        /**
         * 构建码流项，按码流质量排序
         */
        fun buildStreamItems(urls: List<StreamUrl>): ArrayList<VideoStreamInfo> {
            // Groups URLs by rate_level, walks the levels in ascending order with null first, and
            // picks one URL per level. Only levels 1 to 4 are kept. For example,
            // [(2,mp4),(2,flv),(1,flv),(5,flv)] yields level 1 and then level 2 with its flv URL;
            // level 5 is dropped.
            val streamInfos = arrayListOf<VideoStreamInfo>()
            // 按rate_level分组，每组取flv格式的url
            val grouped = urls.groupBy { it.rate_level }
            for (level in grouped.keys.sortedWith(IntegerComparator())) {
                val group = grouped[level]!!
                // 优先取flv格式，没有则取该组第一个
                val chosen = group.firstOrNull { it.ext == "flv" } ?: group.first()
                val si = VideoStreamInfo()
                si.url = chosen.url ?: ""
                si.definition = "${chosen.rate_level}"
                si.definitionName = getVideoSourceName(chosen.rate_level ?: 0)
                if (level != null && level in 1..4) {
                    streamInfos.add(si)
                }
            }
            return streamInfos
        }
    }
}

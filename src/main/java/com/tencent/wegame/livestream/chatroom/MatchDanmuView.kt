/*
 * Shows one live-match list item: team header and score, a 666 cheering panel, a video panel
 * (MatchLiveView) and a danmaku overlay fed by a chat room. Control usually starts with
 * onVisibleChange(true), which after a 100 ms timer either loads room info through requestRoomInfo
 * or, if it is already loaded, joins the chat room, resumes playback, starts the overlay and
 * starts polling live numbers. Room info sets chatRoomId and chatInfoDetail, which canJoinChat,
 * bindChatTips and bindTeam666 read. 666 counts come in through EventBus or local taps and are
 * written into program.teamList before a rebind. Going hidden, or release(), tears this down
 * again.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.log2.Logger
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.item.BaseRecyclerItem
import com.tencent.wegame.framework.common.item.ItemHolder
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.reportChatRoomSendDanmuSuccess
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.anim666.Match666AnimationLayout
import com.tencent.wegame.livestream.chatroom.anim666.Match666Controller
import com.tencent.wegame.livestream.chatroom.anim666.MatchAnimHelper
import com.tencent.wegame.livestream.chatroom.danmaku.WelcomeDanmakuData
import com.tencent.wegame.livestream.chatroom.view.FollowEvent
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.MySurfaceVivew
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.livestream.home.PicAndBkgViewProvider
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.ChatRoomInfoParam
import com.tencent.wegame.livestream.protocol.GetLiveNumInfoProtocol
import com.tencent.wegame.livestream.protocol.GetRoomInfoProtocol
import com.tencent.wegame.livestream.protocol.LiveNumInfoParam
import com.tencent.wegame.livestream.protocol.Match666ChangeInfoMsg
import com.tencent.wegame.livestream.protocol.MatchGame
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.Team
import com.tencent.wegame.player.danmaku.DanmakuController
import com.tencent.wegame.videoplayer.core.VideoBuilder.DanmuConfig as DanmakuConfig
import com.tencent.wegame.video.event.ControllerAction as UIClickEvent
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.video.callback.ErrorView.ErrorListener as ErrorViewListener
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Item layout and view logic for a match, which also acts as the chat room error listener and the
 * press-scale touch listener for the two team buttons.
 */
class MatchDanmuView(context: Context, internal var program: Program, private val gameId: Long, internal var visible: Boolean, internal val chatRoomTitleListener: ChatRoomTitleListener) : BaseRecyclerItem(context, R.layout.live_match_danmu_666_view), ChatRoomManagerEx.ErrorListener, View.OnTouchListener {

    /**
     * Created lazily by registerNetReceiver and dropped by unregisterNetReceiver, so each
     * registration gets a fresh instance.
     */
    private var networkReceiver: NetworkReceiver? = null
    private var danmuContainer: FrameLayout? = null
    /**
     * Holds the MatchLiveView panel; it is filled once, on the first bind that finds matchPanel
     * null.
     */
    internal var playerContainer: FrameLayout? = null

    internal var matchPanel: MatchLiveView? = null

    /**
     * Runs the local 666 tick animations. reloadRoom cancels it and replaces it, so callbacks set
     * on the old one stop firing.
     */
    internal var animationHelper: Match666Controller? = null
    internal var danmakuPlayer: DanmakuController? = null
    internal var danmuBgSurface: MySurfaceVivew? = null
    /**
     * Kept after stopPlayDanmu detaches it, so startPlayDanmu can reuse the same SurfaceView
     * instead of making a new one.
     */
    var danmuSurfaceView: View? = null
        private set


    /**
     * 房间基础信息
     */
    internal var chatRoomId = -99L
    /**
     * Null until requestRoomInfo succeeds with result 0. Reconnects and visibleChange use this to
     * decide between joining and reloading.
     */
    internal var chatInfoDetail: ChatInfoDetail? = null

    /**
     * Gates adding overlay danmaku, the welcome message and reconnects. Set false on release and
     * when hidden outside the chat room view.
     */
    internal var danmakuEnabled = false

    internal var pictureProvider: PicAndBkgViewProvider? = null

    /**
     * 网络状态广播
     */
    private val netFilter = IntentFilter()
    /**
     * Guards registerNetReceiver and unregisterNetReceiver so that each call happens at most once
     * per cycle.
     */
    private var netReceiverRegistered = false

    private var visibleDisposable: Disposable? = null

    /**
     * Set true before enterRoom so repeated tryToConnectChatRoom calls do not re-enter. Cleared by
     * quitChatRoom or setChatRoomJoined(false).
     */
    private var chatRoomJoined = false

    /**
     * True while a room info request is in flight; reloadRoom skips a new request while it is set.
     */
    internal var roomInfoLoading = false

    /**
     * Error view callbacks for the panel; only the secondary action does anything, and it retries
     * requestRoomInfo with the program's liveId.
     */
    internal val holderListener: ErrorViewListener = object : ErrorViewListener {
        override fun onSecondaryAction() {
            requestRoomInfo(program.liveId)
        }

        override fun UIClickResponse(event: UIClickEvent?) {}

        override fun onPrimaryAction() {}
    }

    /**
     * Registers for EventBus only if not already registered, since registering the same subscriber
     * twice is rejected; release() undoes it.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (null == animationHelper && null != program) {
            animationHelper = Match666Controller(getContext(), program?.thumbId)
        }
    }

    /**
     * 时时获取最新人数
     */
    internal val roomPollTask: Runnable = object : Runnable {
        // Fetches live numbers now and reposts itself every 8000 ms while visible; once visible is
        // false the chain stops after the current run.
        override fun run() {
            // 循环执行
            requestLiveNumInfo(chatInfoDetail?.live_id!!)
            if (visible) {
                ThreadUtil.getHandler().postDelayed(this, 8000)
            }
        }
    }

    /**
     * Set when an incoming 666 count is larger than the stored one; read by hasThumbIncrease and
     * cleared by bindThumbAnimation after the burst plays.
     */
    private var teamAThumbIncreased = false
    private var teamBThumbIncreased = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Match666ChangeInfoMsg) {
        Logger.debug("Match|DANMU", "event:" + event.toString())
        if (event.program_id != program?.id.toString()) {
            return
        }
        if (null == program || null == program.teamList || program.teamList.size != 2) {
            return
        }
        program.teamList.forEach {
            if (it.id.toString() == event.team_a_id) {
                teamAThumbIncreased = event.team_a_666 > it.thumbCountText.toLongOrNull() ?: 0L
                it.thumbCountText = event.team_a_666.toString()
            } else if (it.id.toString() == event.team_b_id) {
                teamBThumbIncreased = event.team_b_666 > it.thumbCountText.toLongOrNull() ?: 0L
                it.thumbCountText = event.team_b_666.toString()
            }
        }
        // 更新一下
        ThreadUtil.getHandler().removeCallbacks(refreshTeamTask)
        ThreadUtil.getHandler().postDelayed(refreshTeamTask, 200)
    }

    private var refreshDisposable: Disposable? = null
    /**
     * Binds the item. The chat button checks the network first, opens the input dialog, and joins
     * the room if the overlay isn't enabled yet. The match panel is created and added only once,
     * and the old background surface loses the layout listener before the new one is stored.
     */
    override fun bindView(holder: ItemHolder, isReuse: Boolean) {
        holder.getView<TextView>(R.id.tv_chat).setOnClickListener {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showDefaultToast()
                return@setOnClickListener
            }
            matchPanel?.showChatInputDialog()
            if (!danmakuEnabled && chatInfoDetail != null) {
                tryToConnectChatRoom(chatInfoDetail)
            }
        }

        danmuContainer = holder.getView(R.id.danmu_view)
        playerContainer = holder.getView(R.id.playerContainer)
        if (matchPanel == null) {
            matchPanel = MatchLiveView(context)
            playerContainer?.addView(matchPanel?.createView(null))
            matchPanel?.setProgram(program, gameId)
        }

        val surfaceView = holder.getView<MySurfaceVivew>(R.id.danmu_view_bg)
        danmuBgSurface?.viewTreeObserver?.removeOnGlobalLayoutListener(bgLayoutListener)
        surfaceView.context?.resources?.let {
            surfaceView.setBkgColor(it.getColor(MatchGame.getDanmuBgColorRes(gameId)))
        }
        danmuBgSurface = surfaceView

        bindTeamHeader(holder)
        bindTeam666(holder)
        bindChatTips(holder)

        // One shared listener is re-attached on every bind. It keeps its own lastHeight,
        // so it only redraws the background when the measured height actually changes.
        danmuBgSurface?.viewTreeObserver?.addOnGlobalLayoutListener(bgLayoutListener)
    }

    /**
     * Redraws the danmaku background only when its measured height changes. Because lastHeight
     * starts at 0, the first layout with a nonzero height triggers a redraw.
     */
    private val bgLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var lastHeight = 0

        override fun onGlobalLayout() {
            val measuredHeight = danmuBgSurface?.measuredHeight ?: 0
            if (measuredHeight != lastHeight) {
                Logger.warn("Match|DANMU", "mDanmakuBgSurfaceView refresh")
                lastHeight = measuredHeight
                refreshDanmakuViewDisposable()
            }
        }
    }

    /**
     * Redraws the background surface 100 ms later. Calls made while a timer is still pending are
     * dropped, so several layouts close together cause one redraw.
     */
    internal fun refreshDanmakuViewDisposable() {
        // 需要检查是否已经取消了
        if (null == refreshDisposable || refreshDisposable?.isDisposed == true) {
            refreshDisposable = io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe({
                Logger.debug("Match|DANMU", "refreshDanmakuViewDisposable subscribe")
                danmuBgSurface?.redraw()
            }, { })
        }
    }

    // 比分变化后延迟刷新整个条目
    private val refreshTeamTask = Runnable {
        if (visible) {
            refresh()
        }
    }

    /**
     * Without exactly two teams, hides the team group and shows the room name (empty until room
     * info arrives). Otherwise it fills names, logos with a default image on load and error, and
     * score as "A : B", e.g. scores 2 and 1 show "2 : 1".
     */
    private fun bindTeamHeader(holder: ItemHolder) {
        val isTimeDraw = program.teamList == null || program.teamList.size != 2
        if (isTimeDraw) {
            holder.setVisibility(R.id.team_group, View.GONE)
            holder.getView<TextView>(R.id.tv_desc)?.run {
                visibility = View.VISIBLE
                text = chatInfoDetail?.room_name ?: ""
            }
            return
        }

        val colorRes = MatchGame.getTeamColorRes(gameId)
        holder.setBackgroundColor(R.id.team_view, getContext().resources.getColor(colorRes))

        holder.setText(R.id.tv_team_name_a, program?.teamList?.get(0)?.name)
        holder.setText(R.id.tv_team_name_b, program?.teamList?.get(1)?.name)

        val ivIconA = holder.getView<ImageView>(R.id.iv_team_icon_a)
        if (null != ivIconA) {
            val defRes = R.drawable.wg_logo_default_small
            RequestManager.with(ivIconA.context)
                    .load(program?.teamList?.get(0)?.logoUrl)
                    .placeholder(defRes)
                    .error(defRes)
                    .into(ivIconA)
        }
        val ivIconB = holder.getView<ImageView>(R.id.iv_team_icon_b)
        if (null != ivIconB) {
            val defRes = R.drawable.wg_logo_default_small
            RequestManager.with(ivIconB.context)
                    .load(program?.teamList?.get(1)?.logoUrl)
                    .placeholder(defRes)
                    .error(defRes)
                    .into(ivIconB)
        }

        holder.getView<TextView>(R.id.tv_team_score).text = program.teamList[0].score.toString() + " : " + program.teamList[1].score.toString()
        holder.setVisibility(R.id.team_group, View.VISIBLE)
        holder.setVisibility(R.id.tv_desc, View.GONE)
    }


    internal fun getMatchTitle(): String {
        return ResGet.getString(R.string.match_1)
    }

    /**
     * Points the shared chat manager at this item's room, message, no-op and error listeners; it
     * is called before each enterRoom so events reach the current item.
     */
    private fun registerChatCallbacks() {
        ChatRoomManagerEx.instance?.setRoomCallback(chatStatusListener)
        ChatRoomManagerEx.instance?.setMessageListener(chatMessageListener)
        ChatRoomManagerEx.instance?.setNoopListener(emptyChatListener)
        ChatRoomManagerEx.instance?.setErrorListener(this)
    }

    private val emptyChatListener = object : ChatRoomManagerEx.NoopListener {}
    private val chatMessageListener = ChatMessageListener(this)
    private val chatStatusListener = RoomEnterCallback(this)

    /**
     * Needs a positive room id from room info and the chat feature enabled; the initial -99 and a
     * missing id stored as 0 both give false.
     */
    internal fun canJoinChat(): Boolean {
        return chatRoomId > 0 && ChatRoomManagerEx.isChatRoomEnabled()
    }

    internal fun hasThumbIncrease(): Boolean {
        return teamAThumbIncreased || teamBThumbIncreased
    }


    /**
     * Leaves and releases the chat manager whenever chatRoomId is not 0, then always stops the
     * overlay.
     */
    private fun quitChatRoom() {
        Logger.debug("Match|DANMU", "quitChatRoom")
        if (0L != chatRoomId) {
            ChatRoomManagerEx.instance?.quitRoom(chatRoomId)
            ChatRoomManagerEx.instance?.release()
            chatRoomJoined = false
        }
        stopPlayDanmu()
    }

    /**
     * 这里重新注册一下 网络变化 广播
     */
    internal fun registerNetReceiver() {
        if (!netReceiverRegistered) {
            Logger.debug("Match|DANMU", "registerNetReceiver")
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            if (null == networkReceiver) {
                networkReceiver = NetworkReceiver()
            }
            ContextHolder.getApplicationContext().registerReceiver(networkReceiver, netFilter)
            netReceiverRegistered = true
        }
    }

    /**
     * On a connected, available network, rejoins the chat room when the overlay is off, room info
     * is loaded, and this item or the chat room view is visible. A missing intent or no active
     * network is ignored.
     */
    private inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Logger.info("Match|DANMU", "NetworkBroadcastReceiver onReceive")
            if (null == intent) {
                return
            }
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo ?: return
                if (networkInfo.isAvailable && networkInfo.isConnected) {
                    if (!danmakuEnabled && null != chatInfoDetail && (visible || ChatRoomState.visible)) {
                        tryToConnectChatRoom(chatInfoDetail ?: throw NullPointerException())
                    }
                }
            }
        }
    }

    /**
     * Resets the light effects on both provider views; called when hidden and on release.
     */
    private fun bindAnimationViews() {
        // 隐藏特效动画
        MatchAnimHelper.resetAnimation(pictureProvider?.bkgView)
        MatchAnimHelper.resetAnimation(pictureProvider?.picAndBkgView)
    }

    /**
     * On becoming visible, waits 100 ms on the main thread, and a timer already pending is not
     * replaced. With no room info yet it reloads; otherwise it reconnects, resumes playback,
     * refreshes if a 666 increase is pending, re-registers the network receiver, starts the
     * overlay if enabled, and restarts polling 500 ms later when live_id is positive.
     */
    private fun visibleChange() {
        if (visible) {
            if (null == visibleDisposable || visibleDisposable?.isDisposed == true) {
                visibleDisposable = io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe({
                    Logger.debug("Match|DANMU", "visibleDisposable subscribe")
                    if (null == chatInfoDetail) {
                        reloadRoom()
                    } else {
                        if (!danmakuEnabled) {
                            tryToConnectChatRoom(chatInfoDetail ?: throw NullPointerException())
                        }
                        matchPanel?.resumePlayback()

                        // 更新一下比分 并且判断现在是否需要飞特效
                        if (hasThumbIncrease()) {
                            refresh()
                        }

                        registerNetReceiver()

                        if (danmakuEnabled) {
                            startPlayDanmu()
                        }

                        var liveId = chatInfoDetail?.live_id ?: 0L
                        if (liveId > 0L) {
                            ThreadUtil.getHandler().removeCallbacks(roomPollTask)
                            ThreadUtil.getHandler().postDelayed(roomPollTask, 500)
                        }
                    }
                }, { })
            }
        }
    }

    /**
     * Unregister can throw if the receiver is not registered, so the error is logged and the flags
     * are still cleared.
     */
    private fun unregisterNetReceiver() {
        if (netReceiverRegistered) {
            Logger.debug("Match|DANMU", "unRegisterNetReceiver")
            try {
                val context = ContextHolder.getApplicationContext()
                context?.unregisterReceiver(networkReceiver)
            } catch (e: Exception) {
                Logger.printException(e)
            }
            netReceiverRegistered = false
            networkReceiver = null
        }
    }

    /**
     * Starts a fresh room load only when visible and no load is in flight: it swaps in a new 666
     * controller, stops the overlay, then requests room info.
     */
    fun reloadRoom() {
        if (program != null && visible && !roomInfoLoading) {
            animationHelper?.cancelTick()
            animationHelper = Match666Controller(getContext(), program?.thumbId)
            // 停止弹幕
            stopPlayDanmu()
            requestRoomInfo(program.liveId)
        }
    }

    /**
     * Tears the item down: EventBus, effects, overlay, chat room, timers, receiver, polling,
     * player and 666 ticks. quitChatRoom stops the overlay again, which is harmless because
     * stopPlayDanmu tolerates a null player.
     */
    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // 隐藏动画
        bindAnimationViews()
        // 停止弹幕
        stopPlayDanmu()
        quitChatRoom()
        visibleDisposable?.dispose()
        unregisterNetReceiver()
        ThreadUtil.getHandler().removeCallbacks(roomPollTask)
        danmakuEnabled = false
        matchPanel?.destroyPlayer()
        // 停止动画
        animationHelper?.cancelTick()
    }

    /**
     * Releases the controller and detaches its surface but keeps danmuSurfaceView; setting the
     * player to null lets startPlayDanmu build a new one.
     */
    fun stopPlayDanmu() {
        Logger.debug("Match|DANMU", "stopPlayDanmu")
        danmakuPlayer?.release()
        danmuSurfaceView?.let {
            danmuContainer?.removeView(it)
        }
        danmakuPlayer = null
    }

    /**
     * Three states: chat allowed shows the chat button; room loaded but chat not allowed shows the
     * match tips; before room info (chatRoomId still -99) neither is shown.
     */
    private fun bindChatTips(holder: ItemHolder) {
        if (canJoinChat()) {
            holder.setVisibility(R.id.tv_chat, View.VISIBLE)
            holder.setVisibility(R.id.tv_match_tips, View.GONE)
        } else {
            holder.setVisibility(R.id.tv_chat, View.GONE)
            if (chatRoomId != -99L) {
                holder.setVisibility(R.id.tv_match_tips, View.VISIBLE)
            }
        }
    }

    /**
     * Shows the 666 panel only with two teams and chat allowed. The bar shows team A's share, e.g.
     * 30 and 10 give 30/40*100 = 75. If both are 0 the float division gives NaN, and toInt turns
     * that into 0.
     */
    internal fun bindTeam666(holder: ItemHolder) {
        if (program.teamList != null && program.teamList.size == 2 && canJoinChat()) {
            val teamA: Team? = program?.teamList?.get(0)
            val teamB: Team? = program?.teamList?.get(1)
            holder.setText(R.id.tv_team_666_num_left, teamA?.thumbCountText)
            holder.setText(R.id.tv_team_666_num_right, teamB?.thumbCountText)
            holder.getView<ProgressBar>(R.id.progressbar_666)?.let { bar ->
                val leftCount = teamA?.thumbCountText?.toLongOrNull() ?: 0L
                val rightCount = teamB?.thumbCountText?.toLongOrNull() ?: 0L
                bar.progress = (leftCount * 1.0f / (leftCount + rightCount) * 100).toInt()
            }
            holder.setText(R.id.tv_team_name_left, program?.teamList?.get(0)?.name)
            holder.setText(R.id.tv_team_name_right, program?.teamList?.get(1)?.name)
            bindThumbAnimation(holder)
        }
        val hide666Group = program.teamList == null || program.teamList.size != 2 || !canJoinChat()
        holder.setVisibility(R.id.team_666_group, if (hide666Group) View.GONE else View.VISIBLE)
    }

    /**
     * Network-only fetch of live numbers for the given live id; LiveNumInfoCallback handles the
     * result.
     */
    internal fun requestLiveNumInfo(liveId: Long) {
        val liveNumInfo = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetLiveNumInfoProtocol::class.java)
                .getLiveNumInfo(LiveNumInfoParam(liveId))
        CacheHttp.request(liveNumInfo, CachePolicy.NetworkOnly, LiveNumInfoCallback())
    }

    /**
     * Lets outside code clear or set the joined flag, for example so that tryToConnectChatRoom
     * will enter the room again.
     */
    fun setChatRoomJoined(joined: Boolean) {
        chatRoomJoined = joined
    }

    /**
     * Keeps the effect views; the picture view is mirrored horizontally with scaleX -1, and both
     * stay hidden until a light animation shows them.
     */
    fun bindPictureProvider(picAndBkgViewProvider: PicAndBkgViewProvider) {
        this.pictureProvider = picAndBkgViewProvider
        picAndBkgViewProvider.picAndBkgView?.scaleX = -1f
        picAndBkgViewProvider.picAndBkgView?.scaleY = 1f

        picAndBkgViewProvider.picAndBkgView?.visibility = View.GONE
        picAndBkgViewProvider.bkgView?.visibility = View.GONE
    }

    /**
     * Gives each side's burst layout its team drawable and plays one burst if a server increase
     * was flagged, then clears the flag. The self layouts use the same drawables at double scale
     * for local taps.
     */
    private fun bindThumbAnimation(holder: ItemHolder) {
        holder.getView<Match666AnimationLayout>(R.id.periscope_left)?.let { layout ->
            val drawables = ArrayList<Drawable>()
            drawables.add(layout.context.getDrawable(R.drawable.match_666_green_big)!!)
            layout.setDrawables(drawables)
            if (teamAThumbIncreased) {
                layout.showRandomDrawable()
                teamAThumbIncreased = false
            }
        }
        holder.getView<Match666AnimationLayout>(R.id.periscope_right)?.let { layout ->
            val drawables = ArrayList<Drawable>()
            drawables.add(layout.context.getDrawable(R.drawable.match_666_red_big)!!)
            layout.setDrawables(drawables)
            if (teamBThumbIncreased) {
                layout.showRandomDrawable()
                teamBThumbIncreased = false
            }
        }
        val leftSelfLayout = holder.getView<Match666AnimationLayout>(R.id.periscope_left_self)
        val leftDrawables = ArrayList<Drawable>()
        leftDrawables.add(leftSelfLayout.context.getDrawable(R.drawable.match_666_green_big)!!)
        leftSelfLayout.setDrawables(leftDrawables)
        leftSelfLayout.scale = 2.0f
        val rightSelfLayout = holder.getView<Match666AnimationLayout>(R.id.periscope_right_self)
        val rightDrawables = ArrayList<Drawable>()
        rightDrawables.add(rightSelfLayout.context.getDrawable(R.drawable.match_666_red_big)!!)
        rightSelfLayout.setDrawables(rightDrawables)
        rightSelfLayout.scale = 2.0f

        // Tick callbacks from the 666 controller. Any view id other than periscope_left_self is
        // treated as the right team.
        animationHelper?.setCallback(object : Match666Controller.Callback2 {
            // Plays the large Lottie 666 and restarts the light effect with the extra true flag on
            // both provider views.
            override fun onTickAt(viewId: Int, count: Long) {
                if (viewId == R.id.periscope_left_self) {
                    MatchAnimHelper.playBigAnimation(holder.getView<LottieAnimationView>(R.id.match_big_666_green))
                } else {
                    MatchAnimHelper.playBigAnimation(holder.getView<LottieAnimationView>(R.id.match_big_666_red))
                }
                MatchAnimHelper.resetAnimation(pictureProvider?.bkgView)
                MatchAnimHelper.resetAnimation(pictureProvider?.picAndBkgView)
                if (viewId == R.id.periscope_left_self) {
                    MatchAnimHelper.showLightAnimation(pictureProvider?.bkgView, R.drawable.live_match_green_light, true)
                    MatchAnimHelper.showLightAnimation(pictureProvider?.picAndBkgView, R.drawable.live_match_green_light, true)
                } else {
                    MatchAnimHelper.showLightAnimation(pictureProvider?.bkgView, R.drawable.live_match_red_light, true)
                    MatchAnimHelper.showLightAnimation(pictureProvider?.picAndBkgView, R.drawable.live_match_red_light, true)
                }
            }

            // Adds one to that team's local count (unparseable text counts as 0, so "abc" becomes
            // "1"), flashes the light and rebinds only the 666 panel.
            override fun onTick(viewId: Int) {
                // 本地先给对应队伍的 666 数加一
                if (viewId == R.id.periscope_left_self) {
                    program?.teamList?.get(0)?.let { team ->
                        val count = program?.teamList?.get(0)?.thumbCountText?.toLongOrNull() ?: 0L
                        team.thumbCountText = (count + 1L).toString()
                    }
                } else {
                    program?.teamList?.get(1)?.let { team ->
                        val count = program?.teamList?.get(1)?.thumbCountText?.toLongOrNull() ?: 0L
                        team.thumbCountText = (count + 1L).toString()
                    }
                }
                showLightAnimation(viewId)
                bindTeam666(holder)
            }
        })

        // Click handling belongs to the team click listeners; touch only scales the button and
        // returns false so the click still fires.
        val leftIcon = holder.getView<TextView>(R.id.tv_left_icon)
        leftIcon.setOnClickListener(LeftTeamClickListener(leftIcon, this, leftSelfLayout))
        leftIcon.setOnTouchListener(this)
        val rightIcon = holder.getView<TextView>(R.id.tv_right_icon)
        rightIcon.setOnClickListener(RightTeamClickListener(rightIcon, this, rightSelfLayout))
        rightIcon.setOnTouchListener(this)
    }

    /**
     * Shows the team's light effect on both provider views, without the extra flag used by
     * onTickAt.
     */
    fun showLightAnimation(viewId: Int) {
        Logger.debug("Match|DANMU", "showLightAnimation")
        if (viewId == R.id.periscope_left_self) {
            MatchAnimHelper.showLightAnimation(pictureProvider?.bkgView, R.drawable.live_match_green_light)
            MatchAnimHelper.showLightAnimation(pictureProvider?.picAndBkgView, R.drawable.live_match_green_light)
        } else {
            MatchAnimHelper.showLightAnimation(pictureProvider?.bkgView, R.drawable.live_match_red_light)
            MatchAnimHelper.showLightAnimation(pictureProvider?.picAndBkgView, R.drawable.live_match_red_light)
        }
    }

    /**
     * Without matchResetCheck the panel's team is always cleared; with it, the team is cleared
     * only when the old and new team lists do not match by equalsWithMismatches. The new program
     * is stored before refresh and before it is passed on to the panel.
     */
    fun updateProgram(program: Program, matchResetCheck: Boolean = false) {
        if (!(matchResetCheck && this.program?.teamList.equalsWithMismatches(program.teamList))) {
            matchPanel?.setTeam(null)
        }
        this.program = program

        refresh()

        matchPanel?.setProgram(program, gameId)
    }

    /**
     * Loads room info network-only, showing loading and setting roomInfoLoading until either
     * callback clears it.
     */
    internal fun requestRoomInfo(liveId: Long) {
        Logger.debug("Match|DANMU", "getRoomInfo:$liveId")
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetRoomInfoProtocol::class.java)
        val param = ChatRoomInfoParam()
        param.live_id = liveId
        val roomInfo = protocol.getRoomInfo(param)
        matchPanel?.showLoading()
        roomInfoLoading = true
        CacheHttp.request(roomInfo, CachePolicy.NetworkOnly, object : ResultCallback<ChatInfoDetail> {
            // Transport failure shows the panel error with the retry listener.
            override fun onFailure(call: Call<ChatInfoDetail>, code: Int, msg: String, t: Throwable) {
                Logger.info("Match|DANMU", "getRoomInfo onFailure videoId:$liveId")
                roomInfoLoading = false
                matchPanel?.showError(ResGet.getString(R.string.match), holderListener)
            }

            override fun onSuccess(call: Call<ChatInfoDetail>, response: ChatInfoDetail) {
                roomInfoLoading = false
                // A nonzero result shows an error with the code appended, and a null code shows
                // -99. Only result 0 stores the response.
                if (response.result != 0) {
                    Logger.warn("Match|DANMU", "getRoomInfo onResponse fail videoId:" + liveId + ";result:" + response.result)
                    val resultCode = response.result ?: -99
                    matchPanel?.showError("拉取直播数据失败，请重试($resultCode)", holderListener)
                } else {
                    Logger.debug("Match|DANMU", "getRoomInfo onResponse result:$response")
                    chatInfoDetail = response
                    if (chatInfoDetail != null) {
                        matchPanel?.setChatInfo(chatInfoDetail!!)
                        matchPanel?.setChatEnabled(danmakuEnabled)
                        matchPanel?.playStreams()
                        chatRoomTitleListener?.onTitleChanged(chatInfoDetail?.room_name ?: "")
                    }
                    // Broadcasts follow state, which is true only when is_subcribe is 1, then sets
                    // the room id (missing becomes 0), rebinds, joins if allowed, and starts
                    // polling 500 ms later.
                    val subscribed = chatInfoDetail?.is_subcribe == 1
                    EventBus.getDefault().post(FollowEvent(chatInfoDetail?.live_id, subscribed))
                    chatRoomId = chatInfoDetail?.chat_roomid ?: 0L
                    refresh()
                    if (canJoinChat()) {
                        tryToConnectChatRoom(chatInfoDetail!!)
                    }
                    ThreadUtil.getHandler().removeCallbacks(roomPollTask)
                    ThreadUtil.getHandler().postDelayed(roomPollTask, 500)
                }
            }
        })
    }

    /**
     * Joins only with details, network and permission. Quitting the same room before entering
     * gives a fresh entry, and the joined flag blocks repeats.
     */
    fun tryToConnectChatRoom(detail: ChatInfoDetail?) {
        Logger.debug("Match|DANMU", "tryToConnectChatRoom")
        if (detail != null && NetworkUtils.isNetworkAvailable(context) && canJoinChat()) {
            registerChatCallbacks()
            chatRoomId = detail.chat_roomid ?: 0L
            if (chatRoomId != 0L && !chatRoomJoined) {
                ChatRoomManagerEx.instance?.quitRoom(chatRoomId)
                chatRoomJoined = true
                ChatRoomManagerEx.instance?.enterRoom(detail)
            }
        }
    }

    /**
     * Only code 0 is acted on, and it is reported as a successful danmaku send.
     */
    override fun onError(code: Int, errMsg: String) {
        if (code == 0) {
            reportChatRoomSendDanmuSuccess()
        }
    }

    /**
     * Builds the danmaku once. It goes to the overlay only when visible with an enabled running
     * player, but the panel receives any non-null item.
     */
    fun showGroupChatDanmaku(msg: GroupChatMsg) {
        val data = ChatRoomVideoHelper.buildDanmaku(msg, program, ContextHolder.getApplicationContext().resources.getColor(R.color.C5))
        if (visible && danmakuPlayer != null && danmakuEnabled && null != data) {
            danmakuPlayer?.addDanmaku(data)
        }
        data?.let {
            matchPanel?.showDanmaku(it)
        }
    }

    /**
     * Creates the overlay only when none exists and the item is visible. The reused surface is
     * removed from the container before it is added again, because a view that still has a parent
     * cannot be added. A null showWelcome acts as false.
     */
    fun startPlayDanmu(showWelcome: Boolean? = false) {
        Logger.debug("Match|DANMU", "startPlayDanmu")
        if (danmakuPlayer == null && visible) {
            danmakuPlayer = DanmakuController()
            danmakuPlayer?.initDanmakuContext(getContext(), DanmakuConfig(1.0f, 14, 2, 3))
            danmakuPlayer?.onResume()
            val surfaceView = danmuSurfaceView
            if (surfaceView == null) {
                danmuSurfaceView = SurfaceView(getContext())
            } else {
                danmuContainer?.removeView(surfaceView)
            }
            danmuContainer?.addView(danmuSurfaceView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // One-shot layout listener: the surface is handed to the player only after it is laid
            // out. The welcome item then shows the match title, and only when the overlay is
            // enabled.
            danmuSurfaceView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    danmuSurfaceView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                    danmakuPlayer?.setDanmakuView(danmuSurfaceView!!)
                    if (danmakuEnabled && showWelcome == true) {
                        danmakuPlayer?.let {
                            val data: BaseDanmakuData = WelcomeDanmakuData()
                            data.msgContext = getMatchTitle()
                            data.textColor = Color.parseColor("#fff4c154")
                            data.isMustShow = true
                            data.type = 103
                            data.isHitLeftSide = true
                            it.addDanmaku(data)
                        }
                    }
                }
            })
        }
    }

    /**
     * Hiding cancels pending timers. The chat room, receiver and enabled flag are kept while the
     * chat room view is visible, but the overlay, playback, effects and polling always stop.
     */
    fun onVisibleChange(isVisible: Boolean) {
        Logger.debug("Match|DANMU", "onVisibleChange isVisible:$isVisible")
        visible = isVisible
        if (visible) {
            visibleChange()
        } else {
            visibleDisposable?.dispose()
            refreshDisposable?.dispose()
            if (!ChatRoomState.visible) {
                quitChatRoom()
                unregisterNetReceiver()
                danmakuEnabled = false
            }

            // 停止弹幕
            stopPlayDanmu()
            matchPanel?.pausePlayback()

            // 隐藏动画
            bindAnimationViews()
            ThreadUtil.getHandler().removeCallbacks(roomPollTask)
        }
    }

    /**
     * Shrinks the pressed view to 95% on down and restores it on up.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                v?.scaleX = 0.95f
                v?.scaleY = 0.95f
            }
            MotionEvent.ACTION_UP -> {
                v?.scaleX = 1.0f
                v?.scaleY = 1.0f
            }
        }

        return false
    }
}

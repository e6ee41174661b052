/*
 * Runs the live room screen. dispatchCreate reads videoId from the opening link, sets up the page
 * and chat overlays, registers the chat row types and the room manager's listeners, and then
 * requests the room info. The public methods are the steps and the shared state the package's
 * listeners use: chatInfo and chatRoomId, the fetch and follow flags, stream fetching, building
 * the player (playLiveStream), starting it (startPlayer), joining the chat and appending messages.
 * Viewer counts and follow changes arrive over EventBus on the main thread. onDestroy unregisters
 * from the bus, removes the posted runnables and releases the room manager and the player.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.adapter.core.ItemAdapter
import app.cache.strategy.CachePolicy
import cache.http.CacheHttp
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.view.ChatRoomHeaderItem
import com.tencent.wegame.livestream.chatroom.view.FollowEvent
import com.tencent.wegame.livestream.chatroom.view.WGLiveAnchorInfoView
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.ChatRoomInfoParam
import com.tencent.wegame.livestream.protocol.GetLiveNumInfoProtocol
import com.tencent.wegame.livestream.protocol.GetRoomInfoProtocol
import com.tencent.wegame.livestream.protocol.LiveNumInfoParam
import com.tencent.wegame.livestream.protocol.LiveNumInfoResult
import com.tencent.wegame.livestream.protocol.getLiveStream2
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.videoplayer.core.VideoBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import view.registry.ViewBinderRegistry

/**
 * The live room, opened by `chat_room?videoId=`: the room's info from the server, the anchor bar,
 * the stream in the player and the room's chat. The listeners in this package (RoomInfoCallback,
 * LiveStreamObserver, LivePollTask, ConnectionStateListener, NewMessagesListener) drive it.
 */
class ChatRoomActivity : AppBaseActivity() {

    val context: Context get() = this

    /** The live id of the link (videoId). */
    var roomIdParam: Long = 0

    /**
     * Stays null until the room info arrives. While it is null, fetchLiveStream, playLiveStream,
     * startPlayer, sendChatMessage and the follow tip all return without doing anything.
     */
    var chatInfo: ChatInfoDetail? = null

    /**
     * Sent with each chat message and passed to quitRoom on destroy; this class only reads it, so
     * it holds 0 until a caller sets it.
     */
    var chatRoomId: Long = 0

    /**
     * Covers the whole page and shows loading from dispatchCreate onward.
     */
    var stateViewHelper: PageHelper? = null

    /**
     * Covers only the chat area and is driven by updateChatState.
     */
    var chatStateHelper: PageHelper? = null

    /**
     * Holds the chat rows; appendMessages adds to it, and isLastItemVisible counts its items.
     */
    var chatAdapter: ItemAdapter? = null

    /** Refreshes the viewer count while the room is open. */
    val playerRunnable: Runnable = LivePollTask(this)

    /**
     * Checks its three conditions when it runs, not when it is posted. A tip posted before the
     * user followed, or before the screen closed, therefore shows nothing.
     */
    private val showTipRunnable = Runnable {
        val info = chatInfo
        if (info != null && !isFollowing() && !alreadyDestroyed()) {
            FollowDialog(this, info).show()
        }
    }

    private var chatMsgView: ChatRoomHeaderItem? = null
    private var videoBuilder: VideoBuilder? = null
    private var player: VideoPlayer? = null
    /**
     * Set by follow events and setFollowState; while true, the follow tip is not shown.
     */
    private var following = false
    /**
     * Guards against a second stream request: it stays true from fetchLiveStream until someone
     * calls setFetchingStream(false).
     */
    private var fetchingStream = false
    /**
     * Off by default, so showDanmaku drops every message until setDanmakuEnabled(true) is called.
     */
    private var danmakuEnabled = false
    private var lastItemVisible = true

    /** The room's views are all in its layout; callers use them without a null check. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_chat_room)
        // A missing link, a missing parameter or a value that is not a number all give 0; for
        // example, videoId=abc gives 0, and the room info is still requested with 0.
        roomIdParam = intent?.data?.getQueryParameter("videoId")?.toLongOrNull() ?: 0
        stateViewHelper = PageHelper(findViewById<View>(R.id.page_helper_root_view), true)
        chatStateHelper = PageHelper(findViewById<View>(R.id.chat_state_view), true)
        findViewById<View>(R.id.iv_empty_back).setOnClickListener { finish() }
        // chat lines are made from the messages by their factory; the header is added as it is
        ViewBinderRegistry.getInstance().registerFactory(GroupChatMsg::class.java, GroupChatMsgViewFactory)
        ViewBinderRegistry.getInstance().registerViewType(ChatRoomHeaderItem::class.java)
        chatAdapter = ItemAdapter(this)
        findViewById<RecyclerView>(R.id.recycleview).apply {
            layoutManager = FixedLinearLayoutManager(context)
            adapter = chatAdapter
        }
        // When the manager instance is null, no room or message callbacks are set.
        ChatRoomManagerEx.instance?.apply {
            setRoomCallback(ConnectionStateListener(this@ChatRoomActivity))
            setMessageListener(NewMessagesListener(this@ChatRoomActivity))
        }
        findViewById<View>(R.id.btn_chat_send).setOnClickListener { sendChatMessage() }
        stateViewHelper?.showLoading()
        // Registered before the request goes out; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        loadRoomInfo(roomIdParam)
    }

    /** The viewer and follower counts LivePollTask keeps asking for, on the anchor bar. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveNumInfo(info: LiveNumInfoResult) {
        // No room check is made here, so any LiveNumInfoResult posted on the default bus updates
        // the bar.
        findViewById<WGLiveAnchorInfoView>(R.id.anchor_info_view).updateWatchNum(info.follows_num, info.watch_num)
    }

    /** A follow of this room's anchor made elsewhere (the follow tip, the player's title bar) turns the anchor bar too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollow(event: FollowEvent) {
        // A null id never matches, and any id while chatInfo is null is ignored. For example,
        // event id 42 with live_id 42 updates both the flag and the bar.
        if (event.id == null || event.id != chatInfo?.live_id) return
        setFollowState(event.isFollow)
        findViewById<WGLiveAnchorInfoView>(R.id.anchor_info_view).setFollowState(event.isFollow)
    }

    fun loadRoomInfo(liveId: Long) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetRoomInfoProtocol::class.java)
                .getRoomInfo(ChatRoomInfoParam(liveId))
        // NetworkOnly means no cached copy is used; RoomInfoCallback receives the answer together
        // with this activity.
        CacheHttp.request(call, CachePolicy.NetworkOnly, RoomInfoCallback(this))
    }

    fun loadLiveNum(liveId: Long) {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetLiveNumInfoProtocol::class.java)
                .getLiveNumInfo(LiveNumInfoParam(liveId))
        // Uses the same route and policy as loadRoomInfo, but its callback is built with no
        // reference to this activity.
        CacheHttp.request(call, CachePolicy.NetworkOnly, LiveNumInfoCallback())
    }

    /** Live type 6 has its stream from the stream service, by the room's identity. */
    fun loadGameOrRecommend() = fetchLiveStream()

    /** The info came without a stream: it is asked for by the live id. */
    fun loadRecommendLive(gameId: Int) = fetchLiveStream()

    private fun fetchLiveStream() {
        // Both early returns mean that repeated calls through loadGameOrRecommend or
        // loadRecommendLive start at most one request at a time.
        val info = chatInfo ?: return
        if (fetchingStream) return
        setFetchingStream(true)
        // Falls back to the link's id when live_id is null, and to 0 for a missing room identity
        // or live type. The request runs on the IO scheduler, and LiveStreamObserver receives the
        // result on the main thread.
        getLiveStream2("ChatRoomActivity", info.live_id ?: roomIdParam, info.room_identify ?: 0, info.live_type ?: 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveStreamObserver(this))
    }

    fun setFetchingStream(fetching: Boolean) {
        fetchingStream = fetching
    }

    /** Builds the room's player into the player area (once) and tells it the room. */
    fun playLiveStream() {
        val info = chatInfo ?: return
        // The builder and its extras map are created once and then reused, so later calls only
        // overwrite the three extras.
        val builder = videoBuilder ?: ChatRoomVideoHelper.createVideoBuilder().also { videoBuilder = it }
        val extras = builder.extras ?: HashMap<String, Any>().also { builder.extras = it }
        extras["userName"] = info.owner_name ?: ""
        extras["headUrl"] = info.owner_pic ?: ""
        extras["chatRoomInfo"] = info
        // The player is created and attached only on the first call; later calls just set the
        // title again.
        if (player == null) {
            player = VideoPlayerFactory.instance.createPlayer(this, builder, PlayerType2.IJK)
            player?.attachView(this, findViewById<ViewGroup>(R.id.player_container_view))
        }
        player?.setTitle(info.room_name ?: "")
    }

    /** Plays the room's streams, best definitions as the helper orders them. */
    fun startPlayer() {
        // Returns with no hint when chatInfo, stream_urls or urls is null; only an empty result
        // from the helper shows the not-started hint.
        val urls = chatInfo?.stream_urls?.urls ?: return
        val streams = ChatRoomVideoHelper.buildStreamItems(urls.filterNotNull())
        if (streams.isEmpty()) {
            showRetryHint()
            return
        }
        findViewById<TextView>(R.id.tv_live_hint).visibility = View.GONE
        // If playLiveStream has not built the player yet, player is null and nothing plays, even
        // though the hint has been hidden.
        player?.play(this, "", VideoPlayerInfo(streams).apply { videoCoverUrl = chatInfo?.room_pic },
                VideoType2.VIDEO_TYPE_URL_LIVE, HashMap())
    }

    fun showRetryHint() {
        findViewById<TextView>(R.id.tv_live_hint).apply {
            text = ResourceUtils.getString(R.string.chat_room_live_not_started)
            visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same hint view as showRetryHint, filled with the helper's network error text.
     */
    fun showLiveUrlError() {
        findViewById<TextView>(R.id.tv_live_hint).apply {
            text = ChatRoomVideoHelper.getNetErrorMessage()
            visibility = View.VISIBLE
        }
    }

    fun getVideoBuilder(): VideoBuilder? = videoBuilder

    fun isFollowing(): Boolean = following

    fun setFollowState(follow: Boolean) {
        following = follow
    }

    /**
     * Hands out the single instance so that a caller posts the same object that onDestroy later
     * removes from the main handler.
     */
    fun getShowTipRunnable(): Runnable = showTipRunnable

    fun joinChatRoom(info: ChatInfoDetail) {
        ChatRoomManagerEx.instance?.enterRoom(info)
    }

    fun onChatRoomEnterFailed() {
        // The retry shows loading in the chat area and enters again with the current info; if
        // chatInfo has become null by then, the retry does nothing.
        updateChatState(false, false, ResourceUtils.getString(R.string.chat_room_enter_failed)) {
            chatInfo?.let { chatStateHelper?.showLoading(); joinChatRoom(it) }
        }
    }

    /** Shows the chat, or over it the reason it is not there (with a retry when one is given). */
    fun updateChatState(connected: Boolean, loading: Boolean, msg: String, retry: (() -> Unit)?) {
        // connected takes precedence over loading, so (true, true) hides the overlay. msg is
        // shown, with code -1, only when both are false.
        when {
            connected -> chatStateHelper?.hide()
            loading -> chatStateHelper?.showLoading()
            else -> chatStateHelper?.showEmpty(-1, msg, retry)
        }
    }

    fun setDanmakuEnabled(enabled: Boolean) {
        danmakuEnabled = enabled
    }

    fun getChatMsgView(): ChatRoomHeaderItem? = chatMsgView

    fun setChatMsgView(view: ChatRoomHeaderItem?) {
        chatMsgView = view
    }

    fun getHeaderMessage(): String = ResourceUtils.getString(R.string.chat_room_header_message)

    fun isLastItemVisible(): Boolean {
        // Reports "at the bottom" when the manager is not linear, when the list is empty, or when
        // the last visible position reaches the last index. With 10 items, position 9 gives true
        // and position 7 gives false.
        val manager = findViewById<RecyclerView>(R.id.recycleview).layoutManager as? LinearLayoutManager ?: return true
        val count = chatAdapter?.itemCount ?: 0
        return count == 0 || manager.findLastVisibleItemPosition() >= count - 1
    }

    fun setLastItemVisible(visible: Boolean) {
        lastItemVisible = visible
    }

    fun appendMessages(messages: List<GroupChatMsg>) {
        // Messages the registry makes no holder for are dropped, and the whole list is redrawn
        // once after all the others are added.
        messages.forEach { msg -> ViewBinderRegistry.createHolder(this, msg)?.let { chatAdapter?.addItem(it) } }
        chatAdapter?.notifyDataSetChanged()
    }

    fun showDanmaku(msg: GroupChatMsg) {
        if (!danmakuEnabled) return
        // A message the helper turns into null is not sent to the player.
        ChatRoomVideoHelper.buildDanmaku(msg)?.let { player?.sendDanmaku(it) }
    }

    /** Sends the typed words to the room; the manager shows them once the server took them. */
    private fun sendChatMessage() {
        val input = findViewById<EditText>(R.id.et_chat_input)
        // Returns before sending while chatInfo is null, leaving the text in the box. Otherwise
        // the trimmed text is sent with no empty check here, and the box is cleared without
        // waiting for the send.
        val info = chatInfo ?: return
        ChatRoomManagerEx.instance?.sendMessage(this, info.live_id ?: roomIdParam, chatRoomId, input.text.toString().trim())
        input.setText("")
    }

    /**
     * Uses Kotlin ==, which compares the two id strings by value.
     */
    fun isOwnMessage(msg: GroupChatMsg): Boolean = CoreContext.getUserId() == msg.sender_uuid

    override fun onDestroy() {
        // Unregistering first stops bus events from reaching a screen being torn down. The two
        // runnables are removed so they cannot fire after destroy. The room is quit only if it was
        // entered, and then the manager and the player are released before super.onDestroy.
        EventBus.getDefault().unregister(this)
        ThreadUtil.getHandler().removeCallbacks(playerRunnable)
        ThreadUtil.getHandler().removeCallbacks(showTipRunnable)
        ChatRoomManagerEx.instance?.apply {
            if (isInRoom()) quitRoom(chatRoomId)
            release()
        }
        player?.release()
        player = null
        super.onDestroy()
    }
}

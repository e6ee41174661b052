/*
 * Runs one shared chat-room session over a WebSocket. enterRoom first calls an auth endpoint for a
 * signature, a user id and a location, then opens a socket. Each binary frame from the socket is
 * decoded in messageCallback and routed by command and sub-command to the enter, hello, leave or
 * broadcast handler. A successful enter response starts the heartbeat task, and hello responses
 * reschedule it. Broadcast chat items become GroupChatMsg objects that go to the message listener
 * in batches, while match-change and team-like broadcasts are posted on EventBus. Outgoing chat
 * goes over HTTP, not the socket, and release clears the listeners and stops the heartbeat.
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import android.text.TextUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ResultWrap
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.AppExecutors
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.chatroom.danmaku.IdentityDanmakuData
import com.tencent.wegame.livestream.chatroom.danmaku.WelcomeDanmakuData
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsgExt
import com.tencent.wegame.livestream.chatroom.view.OptionInfoExt
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.ChatRoomAuthParam
import com.tencent.wegame.livestream.protocol.ChatRoomAuthProtocol
import com.tencent.wegame.livestream.protocol.Data
import com.tencent.wegame.livestream.protocol.Match666ChangeInfoMsg
import com.tencent.wegame.livestream.protocol.MatchChangeInfoMsg
import com.tencent.wegame.livestream.protocol.SendMWGChatMsgParam
import com.tencent.wegame.livestream.protocol.SendMWGChatMsgProtocol
import com.tencent.wegame.livestream.protocol.SendMsgExt
import com.tencent.wegame.livestream.protocol.SendMsgParam
import com.tencent.wegame.livestream.protocol.SendMsgProtocol
import com.tencent.wegame.player.PlayerUtils
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.log2.Logger
import app.room.proto.BroadcastReq
import app.room.proto.EnterRoomReq
import app.room.proto.EnterRoomRsp
import app.room.proto.GroupSvrCmd
import app.room.proto.HelloRsp
import app.room.proto.LeaveRoomReq
import app.room.proto.LeaveRoomRsp
import app.room.proto.SubCmd
import app.broadcast.proto.BroadcastItem
import app.broadcast.proto.BroadcastType
import app.barrage.options.MsgInfo
import app.barrage.options.OptionsInfo
import e.t.s.codec.Base64Decoder
import app.log.AppLog
import com.tencent.wegame.framework.resource.ResourceConfig
import com.tencent.wegame.livestream.protocol.Program
import app.frame.PacketFrame
import app.groupchat.GroupChatPush
import app.service2.ServiceLocator
import view.registry.ViewBinderRegistry
import app.adapter.data.ItemFactory
import cache.http.CacheHttp
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.cache.strategy.CachePolicy
import e.m.a.a0.SocketCompletedCallback
import e.m.a.a0.SocketListener
import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.WebSocket
import okio.ByteString
import retrofit2.Call
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import javax.net.ssl.HttpsURLConnection

/**
 * The constructor is private, so the companion's instance getter is the only creator. All callers
 * share one set of fields, listeners and socket, and the init block's view-binder registrations
 * run once for that instance.
 */
class ChatRoomManagerEx private constructor() {

    /**
     * Filled from the auth reply's user id. PlayerUtils.parse turns it into the user id of every
     * outgoing frame, and parseGroupChatMsg compares it to the sender to drop this user's own
     * pushes.
     */
    internal var wegameId: String? = ""
    /**
     * Location from the auth reply, appended as the last path segment of the socket URL.
     */
    private var location: Int? = 0
    /**
     * The Base64-decoded auth signature. It is sent in every frame header and in the enter
     * request, and it stays null until an auth call succeeds.
     */
    private var sigInfo: ByteString? = null

    internal var roomCallback: RoomCallback? = null
    internal var errorListener: ErrorListener? = null
    /**
     * Assigned in init. It decodes PacketFrame bytes and dispatches them to the handle* methods.
     */
    private val messageCallback: SocketListener
    /**
     * Starts as live_id in enterRoom, is replaced by the room id from a successful enter response,
     * and is reset to 0 after a confirmed leave.
     */
    internal var roomId: Long? = 0
    /**
     * The value 6 switches the auth parameters and the connect game id to their other branch, and
     * sends outgoing chat through sendMWGChatMsg.
     */
    private var liveType: Int = 0
    private var gameId: Int = 0
    /**
     * Each parsed broadcast chat is appended here under the lock on this manager. The list is
     * emptied only by release, and 500 is just its starting capacity, not a limit.
     */
    private val pendingMsgs = ArrayList<GroupChatMsg>(500)
    internal var messageListener: MessageListener? = null
    /**
     * Any old socket is closed and dropped at the start of enterRoom and again after a successful
     * leave.
     */
    internal var socket: WebSocket? = null
    /**
     * Built in init with this manager. It is started on a successful enter, reposted by hello
     * responses, and removed by quitRoom and release.
     */
    internal val heartbeatTask: HelloSender
    /**
     * Delay used to repost the heartbeat. It is 10000 until a successful hello response replaces
     * it with helloTimespan.
     */
    private var heartbeatInterval = 10000L
    /**
     * Only logged in the code here.
     */
    private var tryTimes = 0

    /** Failed connects in a row; a connect is tried again up to three times. */
    internal var connectTryTimes = 0

    /** Hands each binary frame of the socket to the frame reader (messageCallback), on the main thread. */
    internal val dataCallback = com.koushikdutta.async.callback.DataCallback { _, bb ->
        val bytes = bb.allByteArray
        // The bytes are copied out first, because bb is recycled before the posted runnable runs.
        bb.recycle()
        // The post moves frame handling onto the main thread. When socket is null, a plain Any()
        // is passed, which onBinaryMessage never reads.
        com.tencent.wegame.core.update.threadpool.MainHandler.post(Runnable { messageCallback.onBinaryMessage(socket ?: Any(), bytes) })
    }

    /** Told when the socket closes. */
    internal val completedCallback = CompletedListener(this)

    /**
     * Ignores its argument; release calls it with null.
     */
    fun setNoopListener(listener: NoopListener?) {
    }

    fun setMessageListener(listener: MessageListener?) {
        messageListener = listener
    }

    fun setRoomCallback(callback: RoomCallback?) {
        this.roomCallback = callback
    }

    private val statusCallback: SocketCompletedCallback
    /**
     * True only between a successful enter response and either quitRoom or release.
     */
    private var inRoom = false


    fun setErrorListener(listener: ErrorListener?) {
        this.errorListener = listener
    }

    /**
     * Stores the live type, room id and game id, and discards any previous socket. It then asks
     * the auth endpoint for credentials. Only a reply with code 0 and non-null data leads on to
     * connectWebSocket, and any other reply or a transport failure reports onEnterFailed. No enter
     * request is sent from here; the socket must open first.
     */
    fun enterRoom(chatRoomInfo: ChatInfoDetail) {
        Logger.debug(TAG, "wsConnectionAndEnterRoom")
        liveType = chatRoomInfo.live_type ?: 0
        roomId = chatRoomInfo.live_id
        gameId = chatRoomInfo.gameid ?: 0


        // The data and close callbacks are detached before close, so frames or a close event from
        // the old socket cannot reach this manager once the new session starts.
        if (socket != null) {
            socket?.setDataCallback(null)
            socket?.setClosedCallback(null)
            socket?.close()
            socket = null
        }

        val apiService = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).create(ChatRoomAuthProtocol::class.java)

        // The parameters depend on liveType. With 6 the request carries source_type 22 and game_id
        // 20003; with any other value it carries 9 and 1120160708.
        val param = ChatRoomAuthParam().apply {
            room_id = chatRoomInfo.chat_roomid ?: 0
            room_type = "pclive"
            client_type = 601
            source_type = if (liveType == 6) {
                22
            } else {
                9
            }
            is_websocket = 1
            platform = liveType
            sub_gameid = chatRoomInfo.gameid ?: 0
            game_id = if (liveType == 6) {
                20003
            } else {
                1120160708
            }
        }

        val b = apiService.RoomAuth(param)

        CallExecutor.execute(b, object : ResponseCallback<ResultWrap<Data>> {
            override fun onSuccess(call: Call<ResultWrap<Data>>, response: Response<ResultWrap<Data>>?) {
                val packet = response?.body()
                // All three must hold: a body, code 0 and data. Anything else counts as a failed
                // enter.
                if (packet != null && packet.code == 0 && packet.data != null) {
                    // 连接WS
                    sigInfo = ByteString.of(
                            *Base64Decoder.decode(packet.data?.sig_info?.toByteArray(Charsets.UTF_8)))
                    wegameId = packet.data?.user_info?.user_id
                    location = packet.data?.location
                    Logger.debug(TAG, "请求wegame id 成功，连接WSS，wegameId=$wegameId location=$location")

                    // Only the first address in ip_list is used.
                    val ip = packet.data?.ip_list!![0]
                    // The game id follows the same liveType rule as the auth request.
                    connectWebSocket(ip, chatRoomInfo.chat_roomid ?: 0, if (liveType == 6) 20003 else 1120160708)
                } else {
                    roomCallback?.onEnterFailed()
                }
            }

            override fun onFailure(call: Call<ResultWrap<Data>>, e: Throwable) {
                roomCallback?.onEnterFailed()
            }
        })
    }

    /**
     * Both pendingMsgs helpers lock this manager, so clearing and adding from different threads do
     * not interleave.
     */
    private fun clearPendingMsgs() {
        synchronized(this) {
            pendingMsgs.clear()
        }
    }

    private fun addPendingMsg(msg: GroupChatMsg) {
        synchronized(this) {
            pendingMsgs.add(msg)
        }
    }

    // Builds a locally sent message, falling back to the current profile's nick and avatar
    internal fun buildLocalMsg(text: String?, nickName: String?, iconUrl: String?): GroupChatMsg {
        val msg = GroupChatMsg()
        // The sender is the session's user id, whatever nick or icon is passed in.
        msg.sender_uuid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
        msg.text = text
        // Both null and "" fall back to the profile nick, and to "" when there is no profile. The
        // icon below works the same way.
        if (TextUtils.isEmpty(nickName)) {
            msg.nick_name = CoreContext.getNetworkManager().profile?.nickName ?: ""
        } else {
            msg.nick_name = nickName
        }
        if (TextUtils.isEmpty(iconUrl)) {
            msg.userIconUrl = CoreContext.getNetworkManager().profile?.headUrl ?: ""
        } else {
            msg.userIconUrl = iconUrl
        }
        // The local message is stamped with the time it is built.
        msg.time = Date()
        return msg
    }

    /**
     * Ends the session on the client side only. It does not close the socket or send a leave
     * request; quitRoom does those.
     */
    fun release() {
        inRoom = false
        clearPendingMsgs()

        // Removing the task stops further hello packets. The singleton and its socket stay in
        // place.
        AppExecutors.getInstance().removeTask(heartbeatTask)

        setNoopListener(null)
        setMessageListener(null)
        setErrorListener(null)
        setRoomCallback(null)
    }

    /**
     * Wraps an encoded request body in a PacketFrame header carrying the command pair, the parsed
     * wegameId, client type 601, a fixed seq of 100 and sigInfo. Every outgoing frame here is
     * built by this method, so wegameId and sigInfo must already come from auth.
     */
    internal fun buildPacket(cmd: Int, subCmd: Int, body: ByteArray): ByteArray {
        val frameBuilder = PacketFrame.Builder()
        frameBuilder.setCmd(cmd)
        frameBuilder.setSubCmd(subCmd)
        frameBuilder.setUserId(PlayerUtils.parse(wegameId))
        frameBuilder.setClientType(601)
        frameBuilder.setSeq(100)
        frameBuilder.setSigInfo(sigInfo)
        frameBuilder.body(ByteString.of(*body))
        val frame = frameBuilder.build()
        // encode() is asserted non-null, so a failed encode throws here.
        val bytes = frame.encode()!!
        return bytes
    }

    internal fun connectWebSocket(ip: String, chatRoomId: Long, gameId: Int) {
        // A local (stand-in) server answers the chat channel too, on its own address.
        val url = if (ResourceConfig.localServer != null)
            ResourceConfig.localServer!!.replaceFirst("http", "ws") + "/chat"
        else
            "wss://chat.example/"
        Logger.debug(TAG, "开始连接WS, trytimes=$tryTimes url=$url location=$location")

        // Sets the platform's default host name verifier on the shared default client before each
        // connect.
        AsyncHttpClient.getDefaultInstance().sslSocketMiddleware.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
        // A null protocol is passed, and ConnectCallback receives this manager, the address, the
        // room id and the game id.
        AsyncHttpClient.getDefaultInstance().websocket(url + "/" + location, null as String?, ConnectCallback(this, ip, chatRoomId, gameId))
    }

    /**
     * Decodes the BroadcastReq, then each body item as a BroadcastItem, and dispatches by
     * broadcast type. Chat items collect into msgs and reach the listener as one batch at the end.
     * If any item fails to decode, the whole method returns, and chats parsed before it stay in
     * pendingMsgs but are never delivered.
     */
    @Throws(IOException::class)
    internal fun handleBroadcast(data: ByteArray) {
        val rsp: BroadcastReq? = BroadcastReq.ADAPTER.decode(data)
        if (rsp == null) {
            Logger.error(TAG, "parse BroadcastReq error")
            return
        }

        // A null body and an empty list both end handling here.
        if ((rsp.body?.size ?: 0) == 0) {
            Logger.error(TAG, "parse BroadcastReq, body is null")
            return
        }
        val msgs = ArrayList<GroupChatMsg>()
        rsp.body!!.forEach {
            val msg: BroadcastItem? = BroadcastItem.ADAPTER.decode(it)
            if (msg == null) {
                Logger.error(TAG, ResourceUtils.getString(LiveStreamStringIds.chat_room_manager_ex_4))
                return
            }

            Logger.debug(TAG, "onWSBroadCast msg.broadcast_type:" + msg?.broadcastType)

            // This type carries a GroupChatPush protobuf as its body.
            if (msg?.broadcastType != null && msg?.broadcastType == BroadcastType.BROADCAST_TYPE_PCLIVE_PUBLIC_WORD_NOTIFY.value) {
                //广播用户聊天消息
                val imMsg = parseGroupChatMsg(msg.body!!.toByteArray())
                if (imMsg != null) {
                    Logger.debug(TAG, "WS收到广播包：类型为文本, content=${imMsg?.text}")
                    addPendingMsg(imMsg)
                    msgs.add(imMsg)
                } else {
                    Logger.error(TAG, ResourceUtils.getString(LiveStreamStringIds.chat_room_manager_ex_5))
                }
            } else if (msg?.broadcastType != null && msg?.broadcastType == BroadcastType.BROADCAST_TYPE_TGP_3RD_LIVE_PUBLIC_WORD_NOTIFY.value) {
                //广播用户聊天消息
                val imMsg = parseChatMsgBody(msg.body!!)
                if (imMsg != null) {
                    Logger.debug(TAG, "WS收到广播包：类型为文本, content=${imMsg?.text}")
                    addPendingMsg(imMsg)
                    msgs.add(imMsg)
                } else {
                    Logger.error(TAG, ResourceUtils.getString(LiveStreamStringIds.chat_room_manager_ex_6))
                }
            } else if (msg?.broadcastType != null && msg?.broadcastType == 640) {
                val json = PlayerUtils.getString(msg.body!!)
                Logger.debug(TAG, "WS收到广播包 赛事变化广播:" + json)
                var token = CoreContext.getEventDispatcher().fromJson<List<Program>>(json, ProgramListToken().type)
                EventBus.getDefault().post(MatchChangeInfoMsg().apply {
                    this.programList = token ?: emptyList()
                })

            } else if (msg?.broadcastType != null && msg?.broadcastType == 641) {
                val json = PlayerUtils.getString(msg.body!!)
                Logger.debug(TAG, "WS收到广播包 战队点赞消息:" + json)
                var activityInfo = CoreContext.getEventDispatcher().fromJson<Match666ChangeInfoMsg>(json, Match666ChangeInfoMsg::class.java)
                EventBus.getDefault().post(activityInfo)
            }

        }


        // The listener is called only when at least one chat parsed, and never with an empty list.
        if (msgs.size > 0) {
            messageListener?.onMessagesReceived(msgs)
        }
    }

    /**
     * On result 0 it reports success, marks the manager as in the room, adopts the server's room
     * id and restarts the heartbeat. On a non-zero result it reports failure and leaves inRoom as
     * it was.
     */
    @Throws(IOException::class)
    internal fun handleEnterRoomRsp(data: ByteArray) {
        val rsp: EnterRoomRsp? = EnterRoomRsp.ADAPTER.decode(data)
        if (rsp == null) {
            Logger.error(TAG, "parse EnterRoomRsp error")
            roomCallback?.onEnterFailed()
            inRoom = false
            return
        }
        if (rsp?.result == 0) {
            Logger.error(TAG, "onEnterRoomSuccess")
            roomCallback?.onEnterSuccess()
            inRoom = true
            // From here on, roomId holds the server's id rather than the live_id from enterRoom.
            roomId = rsp?.room_id!!.toLong()
            //开始心跳
            AppExecutors.getInstance().removeTask(heartbeatTask)
            AppExecutors.getInstance().execute2(heartbeatTask)
        } else {
            Logger.error(TAG, "WS请求进房失败，result=" + rsp?.result)
            roomCallback?.onEnterFailed()
        }
    }

    fun isInRoom(): Boolean {
        return inRoom
    }

    /**
     * Only a result of 0 closes and drops the socket and resets roomId, after onRoomQuit receives
     * the old id, or -1 if it is null. A non-zero result reports onQuitFailed and keeps the
     * socket. A decode exception is thrown before the try block and reaches the caller.
     */
    @Throws(IOException::class)
    internal fun handleQuitRoomRsp(data: ByteArray) {
        Logger.debug(TAG, "onWSQuitRoomRsp")
        val rsp = LeaveRoomRsp.ADAPTER.decode(data)
        try {
            if (rsp == null) {
                Logger.error(TAG, "parse LeaveRoomRsp error")
                return
            }
            if (rsp.result == 0) {
                Logger.debug(TAG, "WS退房成功, roomid=$roomId")
                roomCallback?.onRoomQuit(roomId ?: -1);
                roomId = 0L

                socket?.close()
                socket = null
            } else {
                roomCallback?.onQuitFailed()
                val errMsg = if (rsp.errorMsg == null) "" else PlayerUtils.getString(rsp.errorMsg!!)
                Logger.error(TAG, "WS退出房间失败，result=" + rsp.result + " msg=" + errMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(TAG, "onWSQuitRoomRsp Exception")
        }
    }

    /**
     * A successful response replaces the interval with helloTimespan and reposts the heartbeat
     * after it. A failed result or an exception reposts it with the current interval, if that is
     * positive. For example, after a success with helloTimespan 30000, later failures also repost
     * after 30000.
     */
    @Throws(IOException::class)
    internal fun handleHelloRsp(data: ByteArray) {
        val rsp = HelloRsp.ADAPTER.decode(data)
        if (rsp == null) {
            Logger.error(TAG, "parse HelloRsp error")
        } else {
            try {
                if (rsp.result == 0) {
                    Logger.debug(TAG, "WS请求Hello成功, 时间间隔=" + rsp.helloTimespan)
                    // A null helloTimespan throws here, and the catch keeps the old interval.
                    heartbeatInterval = rsp.helloTimespan!!.toLong()
                    AppExecutors.getInstance().removeTask(heartbeatTask)
                    AppExecutors.getInstance().postTask(heartbeatTask, heartbeatInterval)
                } else {
                    if (heartbeatInterval > 0) {
                        AppExecutors.getInstance().removeTask(heartbeatTask)
                        AppExecutors.getInstance().postTask(heartbeatTask, heartbeatInterval)
                    }
                    Logger.error(TAG, "WS请求Hello失败，result=" + rsp.result)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "parse HelloRsp Exception")

                if (heartbeatInterval > 0) {
                    AppExecutors.getInstance().removeTask(heartbeatTask)
                    AppExecutors.getInstance().postTask(heartbeatTask, heartbeatInterval)
                }
            }
        }
    }

    /**
     * Builds the enter request with source type 9 whatever the liveType, wraps it with buildPacket
     * and sends it. If there is no socket, the packet is built and then dropped without a
     * callback.
     */
    internal fun sendEnterRoom(roomId: Long, gameId: Int) {
        val builder = EnterRoomReq.EnterRoomReqBuilder()
        // toInt keeps only the low 32 bits, so 4294967297 becomes 1.
        builder.setRoomId(roomId.toInt())
        builder.setUserId(PlayerUtils.parse(wegameId))
        builder.setClientType(601)
        builder.setFlowId(0)
        builder.setSrctype(0)
        builder.setSigInfo(sigInfo)
        builder.setSourceType(9)
        builder.game_id(gameId)
        val authManager = CoreContext.getAuthManager()
        // The origin user id comes from the auth manager's user id, not from wegameId.
        builder.setOriginUserId(PlayerUtils.parse(authManager.getUserId()))
        val cmd = GroupSvrCmd.CMD_GROUPSVR.value
        val subCmd = SubCmd.SUBCMD_ENTER_ROOM.value

        val body = builder.build().encode()

        val buffer = buildPacket(cmd, subCmd, body)
        if (socket != null) {
            Logger.debug(TAG, "WS请求进房, roomid=$roomId")
            socket!!.send(buffer)
        }
    }

    /**
     * Maps a JSON ChatMsg broadcast onto a GroupChatMsg. It returns null when the sender matches
     * the app's user id. The data object must be present, because sequence is read with !!.
     */
    @Throws(IOException::class)
    private fun parseChatMsgBody(body: ByteString): GroupChatMsg? {

        val chatBody = CoreContext.getEventDispatcher().fromJson(body.utf8(), ChatMsg::class.java)
        val imMsg = GroupChatMsg()
        imMsg.nick_name = chatBody.data?.nick
        imMsg.text = chatBody.data?.content
        // A missing uid becomes the text "null" here.
        imMsg.sender_uuid = chatBody.data?.uid.toString()
        imMsg.sequence = chatBody?.data?.sequence!!

        var ext = chatBody?.data?.ext
        if (ext != null) {
            // ext arrives URL-encoded and is stored decoded.
            imMsg.ext = URLDecoder.decode(ext, "UTF-8")
        }
        imMsg.userIconUrl = chatBody?.data?.faceurl

        if (CoreContext.getUserId() == imMsg.sender_uuid) {
            return null
        }
        return imMsg
    }

    //处理直播间聊天消息广播
    @Throws(IOException::class)
    internal fun parseGroupChatMsg(body: ByteArray): GroupChatMsg? {
        val push = GroupChatPush.ADAPTER.decode(body)
        //过滤掉自己的消息
        if (wegameId.toString() == push.fromOpenid) return null
        val imMsg = GroupChatMsg()
        imMsg.time = Date(System.currentTimeMillis())

        val from = push.fromNick
        if (from != null) {
            imMsg.nick_name = from.utf8()
        }

        val from_openid = push.fromOpenid
        if (from_openid != null) {
            imMsg.sender_uuid = from_openid
        }

        val rawMsg: MsgInfo? = MsgInfo.ADAPTER.decode(push.msgBody.toByteArray())
        // A second self-check, this time against the app's user id rather than wegameId.
        if (CoreContext.getUserId() == imMsg.sender_uuid) {
            return null
        }

        if (rawMsg != null) {
            val msgText = rawMsg.body?.text
            if (msgText != null) {
                var msgContent = PlayerUtils.getString(msgText.str)

                //过滤 表情，因为没有表情资源
                msgContent = msgContent?.replace("/:[a-z]*:".toRegex(), "")

                imMsg.text = msgContent

                // A message made only of emote codes ends up empty and is dropped. A push with no
                // text field at all is kept with null text.
                if (TextUtils.isEmpty(msgContent)) {
                    Logger.warn(TAG, ResourceUtils.getString(LiveStreamStringIds.chat_room_manager_ex_7))
                    return null
                }
            }
        }

        val optionsB = push.options

        if (optionsB != null) {
            val optionsInfo = OptionsInfo.ADAPTER.decode(optionsB.toByteArray())
            if (optionsInfo != null) {
                val jsonText = optionsInfo.jsonData
                AppLog.info(TAG, "optionsInfo jsonText:" + jsonText)
                if (!TextUtils.isEmpty(jsonText)) {
                    val optionInfoExt = CoreContext.getEventDispatcher().fromJson(jsonText, OptionInfoExt::class.java)
                    // This overwrites the avatar even when avatarUrl is null.
                    imMsg.userIconUrl = optionInfoExt?.avatarUrl

                    if (optionInfoExt?.title != null) {
                        // The title is stored as GroupChatMsgExt JSON in its title_show field.
                        imMsg.ext = CoreContext.getEventDispatcher().toJson(GroupChatMsgExt().apply {
                            title_show = optionInfoExt?.title
                        })
                    }
                }
                val sendTime = optionsInfo.sendTimestamp
                if (sendTime != null) {
                    // sendTimestamp is in seconds, so 1500 becomes Date(1500000).
                    imMsg.time = Date(sendTime * 1000L)
                }


            }
        }


        imMsg.status = 0
        return imMsg
    }

    /**
     * Clears inRoom and stops the heartbeat before sending, so no hello goes out while leaving.
     * The socket is closed only when handleQuitRoomRsp sees result 0. When there is no socket,
     * nothing changes. The request always carries source type 9 and game id 1120160708, whatever
     * the liveType.
     */
    fun quitRoom(roomId: Long) {
        Logger.debug(TAG, "WSQuitRoom, roomid=$roomId")
        if (socket == null) return

        inRoom = false

        AppExecutors.getInstance().removeTask(heartbeatTask)

        val builder = LeaveRoomReq.LeaveRoomReqBuilder()
        builder.setRoomId(roomId.toInt())
        builder.setSubroomId(0)
        builder.setUserId(PlayerUtils.parse(wegameId))
        builder.setClientType(601)
        builder.setSourceType(9)
        builder.setPlatform(liveType)
        builder.setGameid(1120160708)
        val cmd = GroupSvrCmd.CMD_GROUPSVR.value
        val subCmd = SubCmd.SUBCMD_LEAVE_ROOM.value

        val body = builder.build().encode()

        val buffer = buildPacket(cmd, subCmd, body)

        if (socket != null) {
            Logger.debug(TAG, "WS请求退房, roomid=$roomId platform=" + liveType)
            socket?.send(buffer)
        }

    }

    /**
     * A user who is not signed in is sent to the login page through OpenSDK, and nothing is sent.
     * That path needs an Activity as context. content must be non-null.
     */
    fun sendMessage(context: Context?, groupId: Long, roomId: Long, content: String?, ext: String? = "") {
        // 发消息的地方
        if (!CoreContext.getAuthManager().isAuthorized()) {
            val openSDKApi = OpenSDK.peekInstance()
            openSDKApi.handle(context as Activity, context.resources.getString(LiveStreamStringIds.app_page_scheme) + "://app_login")
            return
        }

        doSendMessage(groupId, roomId, content!!, ext)
    }

    /**
     * The chat-room config switch is checked first, then empty content. liveType 6 goes to
     * sendMWGChatMsg. Otherwise the ext JSON is parsed, and a parse failure leaves msgExt null
     * while the message is still sent.
     */
    private fun doSendMessage(groupId: Long, roomId: Long, content: String, extJson: String?) {
        Logger.info(TAG, "sendMsg")

        if (!isChatRoomEnabled()) {
            ToastUtil.showToast(ResourceUtils.getString(LiveStreamStringIds.chat_room_activity_1))
            return
        }

        // 检查是否可以发送
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ResourceUtils.getString(LiveStreamStringIds.chat_room_activity_3))
            return
        }
        if (liveType == 6) {
            sendMWGChatMsg(roomId, content)
            return
        }
        // 发送接口
        val apiService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SendMsgProtocol::class.java)

        var msgExt: SendMsgExt? = null
        if (!TextUtils.isEmpty(extJson)) {
            try {
                msgExt = CoreContext.getEventDispatcher().fromJson(extJson, SendMsgExt::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val b = apiService.sendMsg(SendMsgParam(groupId, content, msgExt))

        // NetworkOnly means no cached reply is used. The callback receives the text and the raw
        // ext JSON.
        CacheHttp.send(b, CachePolicy.NetworkOnly, SendMsgCallback2(this, content, extJson))
    }


    /**
     * Sends the chat to the other endpoint. It is reached from doSendMessage only when liveType is
     * 6, and the game id is always 20003.
     */
    private fun sendMWGChatMsg(roomId: Long, content: String) {
        Logger.info(TAG, "sendMsg")

        val apiService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(SendMWGChatMsgProtocol::class.java)


        val param = SendMWGChatMsgParam().apply {
            this.roomid = roomId
            this.type = "pclive"
            this.client_type = 601
            this.platform = if (liveType == 6) 9 else 22
            // This replaces the platform set on the line before, so the request carries liveType.
            this.platform = this@ChatRoomManagerEx.liveType
            this.sub_gameid = this@ChatRoomManagerEx.gameId
            val serviceSession = ServiceLocator.get(SessionServiceProtocol::class.java)
            this.login_uin = serviceSession.userAccount()
            this.tgpid = serviceSession.userId()
            this.nick = CoreContext.getNetworkManager().profile?.nickName ?: ""
            this.game_id = 20003
            this.msg = content
        }

        val b = apiService.sendMsg(param)

        CacheHttp.send(b, CachePolicy.NetworkOnly, SendMsgCallback(this, content))
    }

    interface NoopListener

    /**
     * Receives one call per broadcast frame that held at least one chat.
     */
    interface MessageListener {
        fun onMessagesReceived(msgs: List<GroupChatMsg>)
    }

    /**
     * onEnterFailed is raised by auth failures, bad or refused enter responses, socket errors, and
     * completion with an exception. onRoomQuit receives the room id after a confirmed leave.
     */
    interface RoomCallback {
        fun onEnterFailed()

        fun onRoomQuit(roomId: Long)

        fun onEnterSuccess()

        fun onQuitFailed()
    }

    interface ErrorListener {
        fun onError(code: Int, msg: String)
    }

    /**
     * JSON shape of a chat broadcast of the third-party type, read by parseChatMsgBody.
     */
    @Keep
    class ChatMsg {
        val result: Int? = 0
        val msg: String = ""
        var data: Data? = null
            private set

        @Keep
        public class Data(
                //消息体
                var content: String,
                val faceurl: String,
                //nick 昵称
                val nick: String,
                val sequence: Long,
                //type 消息类型
                val type: Int,
                //uid  发送消息人的uid
                val uid: Long,
                val ext: String)
    }

    companion object {
        internal val TAG = ChatRoomManagerEx::class.java.simpleName

        @Volatile
        private var sInstance: ChatRoomManagerEx? = null

        /**
         * Double-checked locking on the class, with sInstance volatile. After the checks the value
         * is non-null, even though the type allows null.
         */
        val instance: ChatRoomManagerEx?
            get() {
                if (sInstance == null) {
                    synchronized(ChatRoomManagerEx::class.java) {
                        if (sInstance == null) {
                            sInstance = ChatRoomManagerEx()
                        }
                    }
                }

                return sInstance
            }

        /**
         * The chat room counts as closed only when the config value is exactly "1". A missing or
         * other value counts as enabled.
         */
        fun isChatRoomEnabled(): Boolean {
            return ServiceLocator.get(ConfigServiceProtocol::class.java).getNewestValue("is_chat_room_close") != "1"
        }
    }

    init {
        var map = HashMap<Class<*>, ItemFactory<*>>()
        ViewBinderRegistry.getInstance().registerFactory(WelcomeDanmakuData::class.java, ChatRoomBeanFactory)
        ViewBinderRegistry.getInstance().registerFactory(IdentityDanmakuData::class.java, ChatRoomItemFactory)

        // Decodes PacketFrame bytes and routes GROUPSVR and BROAD frames to their handlers.
        messageCallback = object : SocketListener {
            override fun onOpen(webSocket: Any) {}

            override fun onBinaryMessage(webSocket: Any, result: ByteArray) {
                var frame: PacketFrame? = try {
                    PacketFrame.ADAPTER.decode(result)
                } catch (e: Exception) {
                    null
                }
                // A frame that fails to decode while a socket exists triggers a leave request for
                // the last roomId, which must be non-null here.
                if (frame == null) {
                    if (socket != null) {
                        // 频繁进退房导致出现
                        Logger.error(TAG, "数据解析失败，且存在残留socket，正在退出当前房间")
                        quitRoom(roomId!!)
                    } else {
                        Logger.error(TAG, "数据解析失败")
                    }
                    return
                }

                // A missing cmd or sub_cmd becomes -1 and matches no branch, so the frame is
                // ignored, as are unknown sub-commands.
                var cmd = frame.cmd ?: -1
                var subcmd: Int = frame.sub_cmd ?: -1

                when (cmd) {
                    GroupSvrCmd.CMD_GROUPSVR.value -> {
                        when (subcmd) {
                            SubCmd.SUBCMD_ENTER_ROOM.value -> {
                                Logger.debug(TAG, "onWSEnterRoomRsp")
                                // The handlers need a body, which is read with !!, and their
                                // IOExceptions are not caught in this listener.
                                handleEnterRoomRsp(frame.body!!.toByteArray())
                            }
                            SubCmd.SUBCMD_HELLO.value -> handleHelloRsp(frame.body!!.toByteArray())
                            SubCmd.SUBCMD_LEAVE_ROOM.value -> handleQuitRoomRsp(frame.body!!.toByteArray())
                        }
                    }
                    GroupSvrCmd.CMD_BROAD.value -> {
                        when (subcmd) {
                            SubCmd.SUBCMD_BROADCAST.value -> handleBroadcast(frame.body!!.toByteArray())
                        }
                    }
                }
            }

            override fun onTextMessage(webSocket: Any, text: String) {}

            override fun onPing(response: Any?) {
                Logger.debug(TAG, "onPing")
            }

            override fun onPong(response: Any?) {
                Logger.debug(TAG, "onPong")
            }

            // Any socket error reports onEnterFailed, whatever phase the session is in.
            override fun onError(exception: Exception) {
                Logger.error(TAG, "WS_onError tryTimes=$tryTimes")
                exception!!.printStackTrace()
                roomCallback?.onEnterFailed()
            }
        }

        heartbeatTask = HelloSender(this)

        // Reports onEnterFailed only when the completion carries an exception.
        statusCallback = SocketCompletedCallback { exception, webSocket ->
            if (null != exception) {
                Logger.error(TAG, "WS_onCompleted tryTimes=$tryTimes")
                exception!!.printStackTrace()
                roomCallback?.onEnterFailed()
            }
        }
    }

}

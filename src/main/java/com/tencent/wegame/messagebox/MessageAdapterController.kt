/*
 * Drives a notification message list. A refresh or load-more trigger sends a paged POST request,
 * and each non-empty page is filtered and merged into a newest-first TreeSet capped at 500 items.
 * That set is written to a per-user file cache and pushed to the adapter. When a request fails, or
 * the first page comes back empty, the cached list is read asynchronously and delivered through
 * handler, which shows it only if loading was set. Outcomes go to updateBadges and emitLoadMore,
 * which clear the system badge on success and notify whichever trigger is bound.
 */
package com.tencent.wegame.messagebox

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.log2.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale
import android.os.Handler
import android.os.Message
import android.support.annotation.Keep
import android.support.v7.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter as BaseListAdapter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.util.FileStore
import lib.message.box.MessageCenter
import cache.http.CallExecutor
import cache.http.ResponseCallback
import adapter.merge.RecyclerAdapterNode
import e.t.i.s.state.NegatedToggleTrigger
import e.t.i.s.state.ToggleTrigger
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.Serializable
import java.util.HashSet
import java.util.TreeSet

class MessageAdapterController : RecyclerAdapterNode() {
    private val tag = MessageAdapterController::class.java.simpleName

    /**
     * Orders items newest first: a later timestamp sorts earlier, and equal timestamps fall back
     * to the larger msgid first. Example: timestamps 500 and 400 put 500 first; two items at 500
     * with msgids 9 and 7 put 9 first. A null timestamp on either side returns 0, so a TreeSet
     * using this comparator treats such items as equal to whatever they are compared with.
     */
    class MsgItemComparator : Comparator<MsgItem> {
        override fun compare(o1: MsgItem, o2: MsgItem): Int {
            if (o1.timestamp == null || o2.timestamp == null) return 0

            // Items with the same msgid compare as equal whatever their timestamps.
            if (o1.msgid == o2.msgid) return 0

            if (o1.timestamp!! < o2.timestamp!!) return 1

            if (o1.timestamp!! > o2.timestamp!!) return -1

            //timestamp is same
            if (o1.msgid!! > o2.msgid!!) return -1

            if (o1.msgid!! < o2.msgid!!) return 1

            //!! Impossible to return here !!
            return 0
        }
    }

    /**
     * Chooses a row layout by msgsubtype. Subtypes 2 and 801 are game messages with a visible
     * arrow and a click action, 1 is an order and refund message, and any other subtype shows a
     * generic title.
     */
    inner class MessageAdapter : BaseRecyclerAdapter<MsgItem, MessageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_message, parent, false)
            return MessageViewHolder(view)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val gson = Gson()
            val msgItem = getItem(position)
            val icon = holder!!.itemView.findViewById<ImageView>(R.id.messageIcon)
            // Resets the icon to the default first, so a recycled row does not keep the previous
            // item's image while a new one loads, or in the branch that loads none.
            icon.setImageDrawable(holder.itemView.context.getDrawable(R.drawable.default_hero))
            if (msgItem.msgsubtype == 2L || msgItem.msgsubtype == 801L) {
                //game message
                val type: MsgJsonSubType2 = gson.fromJson(msgItem.jsonmsg, object : TypeToken<MsgJsonSubType2>() {}.type)
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = type.game_name
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = type.text
                RequestManager.with(context).load(type.game_icon).into(icon)

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.VISIBLE
                // Subtype 801 opens the shop with game_category 1, and subtype 2 with
                // game_category 0.
                holder.itemView.setOnClickListener { openMomentShop(type.game_id as String, msgItem.msgsubtype == 801L) }
            } else if (msgItem.msgsubtype == 1L) {
                //order message
                val type: MsgJsonSubType1 = gson.fromJson(msgItem.jsonmsg, object : TypeToken<MsgJsonSubType1>() {}.type)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = type.product_name

                // Maps refund_state to a message. States 0 and 1 share the default text, and a
                // null or unlisted state leaves the subtitle empty.
                val displayContent = when (type.refund_state) {
                    0 -> context.getString(R.string.refund_default_message)
                    1 -> context.getString(R.string.refund_default_message)
                    1000 -> context.getString(R.string.refund_recv_apply_message)
                    1100 -> context.getString(R.string.refund_you_cancel_message)
                    1101 -> context.getString(R.string.refund_admin_cancel_message)
                    1200 -> context.getString(R.string.refund_ok_message)
                    1201 -> context.getString(R.string.refund_fail_message)
                    else -> ""
                }
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = displayContent
                RequestManager.with(context).load(type.product_icon_url).into(icon)

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.INVISIBLE
                // The empty listener replaces any click handler left on a recycled game row.
                holder.itemView.setOnClickListener { }
            } else {
                //invalid message
                holder.itemView.findViewById<TextView>(R.id.messageTime).text = formatTimeAgo(msgItem.timestamp!!)
                holder.itemView.findViewById<TextView>(R.id.messageTitle).text = ResourceUtils.getString(R.string.message_adapter_controller)
                holder.itemView.findViewById<TextView>(R.id.messageSubTitle).text = ""

                holder.itemView.findViewById<ImageView>(R.id.imageArrow).visibility = View.INVISIBLE
                holder.itemView.setOnClickListener { }
            }
        }

        /**
         * Logs the click, reports the event, then hands a page URI to OpenSDK. For gameId 123 of
         * the special type, the URI has authority moment_shop and the query
         * confirm_login=1&gameId=123&game_category=1&jumpType=3.
         */
        private fun openMomentShop(gameId: String, isSpecialType: Boolean) {
            Logger.info(tag, "onItemClick:gameid:${gameId}")
            EventReporter.reportEvent(UserEventIds.personalpage_firstpage.msg_item_click)
            val schemeUrl = Uri.Builder()
                    .scheme(context.getString(R.string.app_page_scheme))
                    .authority("moment_shop")
                    .appendQueryParameter("confirm_login", "1")
                    .appendQueryParameter("gameId", gameId)
                    .appendQueryParameter("game_category", if (isSpecialType) "1" else "0")
                    .appendQueryParameter("jumpType", "3")
                    .build()
                    .toString()
            OpenSDK.getInstance().handle(activity, schemeUrl)
        }

        /**
         * time is in seconds since the epoch. Anything under a minute old, including a future time
         * where diff is negative, gives the right-now text. After that it shows whole minutes or
         * whole hours by integer division: diff 125 gives 2 minutes, diff 7300 gives 2 hours. From
         * one day on it prints MM-dd within the current calendar year, and yyyy-MM-dd otherwise.
         */
        private fun formatTimeAgo(time: Long): String {
            val now = Date().time/1000
            val diff = now - time
            val preDate = Date(time * 1000)

            return when {
                diff < 60 -> ResourceUtils.getString(R.string.right_now_txt)    //30s
                diff < 3600 -> ResourceUtils.getString(com.tencent.wegame.framework.common.R.string.format_time_min, diff/60)    //10m
                diff < 86400 -> ResourceUtils.getString(com.tencent.wegame.framework.common.R.string.format_time_hour, diff/60/60)   //20h
                else -> {
                    val nowcal = Calendar.getInstance()
                    nowcal.time = Date()
                    val precal = Calendar.getInstance()
                    precal.time = preDate
                    if (nowcal[Calendar.YEAR] == precal[Calendar.YEAR]) {
                        SimpleDateFormat("MM-dd", Locale.ROOT).format(preDate)   //03-20
                    } else {
                        SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(preDate)
                    }
                }
            }
        }
    }

    /**
     * These tokens give Gson the full type, including the generic List<MsgItem> used for the cache
     * read.
     */
    class MsgJsonSubType2TypeToken : TypeToken<MsgJsonSubType2>()

    class MsgItemListTypeToken : TypeToken<List<MsgItem>>()

    class MsgJsonSubType1TypeToken : TypeToken<MsgJsonSubType1>()

    /**
     * Page size for both triggers; a response with exactly this many items is taken to mean more
     * pages exist.
     */
    val pageSize = 20

    /**
     * Only read in the empty-result branch of onSuccess, where 0 means no page has been counted
     * yet and the cache is tried.
     */
    var offset = 0
    /**
     * Set by checkAndFetch; when true, a cache result arriving in handler is displayed and
     * reported to the triggers.
     */
    var loading = false

    /**
     * First timestamp of the latest page that was not older than the previous one; starts at 0.
     */
    var lastTimestamp: Long? = 0

    /**
     * Last list read from or written to the file cache; null means nothing is cached, and an empty
     * cached list is also turned into null.
     */
    var messages: List<MsgItem>? = null
    /**
     * Holds every received MsgItem, filtered or not, with one entry per msgid through
     * MsgItem.equals; its size is the offset of the next load-more page.
     */
    var messageIds: HashSet<MsgItem>? = null
        private set
    /**
     * Set when a cache read result arrives through handler.
     */
    var fromCache = false
    /**
     * Displayed items, newest first by MsgItemComparator and capped at 500 in onSuccess; created
     * in onAttached.
     */
    var sortedMessages: TreeSet<MsgItem>? = null
        private set

    @Keep
    interface NotificationMsgService {
        @POST("api/message_box/query_msg")
        fun queryNoticationMsg(@Body request: MsgRequest): Call<MsgResponse>
    }

    @Keep
    class MsgRequest {
        var offset: Int = 0
        /**
         * Defaults sent with each request; the triggers overwrite offset and count.
         */
        var appid: Long? = 50000008
        var count: Int = 20
        var msgtype: Int = 100001
        // 1: product messages, 2 and 801: game messages
        var msgsubtype: IntArray = intArrayOf(1, 2, 801)
    }

    @Keep
    class MsgResponse {
        var data: MsgInfo? = null

        /**
         * Maps the capitalised ErrorInfo and ErrorCode JSON keys; error_code stays -1 when the key
         * is absent.
         */
        @SerializedName("ErrorInfo")
        var error_info: String? = null
        @SerializedName("ErrorCode")
        var error_code: Int = -1
    }

    @Keep
    class MsgInfo {
        var msg_list: List<MsgItem>? = null
    }

    @Keep
    class MsgItem : Serializable {
        var receiverid_list: Int = 0
        var appid: Long? = 0
        var msgtype: Long? = 0
        var jsonmsg: String? = ""
        var timestamp: Long? = 0
        var msgid: Long? = 0
        var hasread: Int = 0
        var msgsubtype: Long? = 0

        /**
         * Identity is msgid alone, so the hash set counts one entry per msgid even when other
         * fields differ; two items with a null msgid are equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is MsgItem) {
                msgid == other.msgid
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return msgid?.hashCode() ?: 0
        }
    }

    @Keep
    class MsgJsonSubType1 : Serializable {
        var product_name: String? = ""
        var refund_state: Int? = 0
        var accuracy: Int? = 0
        var apply_refund_time: Long = 0
        var token_id: String? = ""
        var game_id: Long? = 0
        var refund_money: Int? = 0
        var currency: String? = ""
        var product_id: String? = ""
        var product_icon_url: String? = ""
    }

    @Keep
    class MsgJsonSubType2 : Serializable {
        var game_id: String? = ""
        var game_name: String? = ""
        var game_icon: String? = ""
        var text: String? = ""
        var timestamp: Long = 0
    }

    /**
     * Persists the merged list on destroy, using the same change check that runs after each page.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveMessages()
    }

    /**
     * Precondition for the rest of the class: both sets exist only after this runs, and the
     * callbacks and saveMessages dereference them with !!.
     */
    override fun onAttached() {
        super.onAttached()
        addListener(refreshTrigger)
        addListener(loadMoreTrigger)

        sortedMessages = TreeSet(MsgItemComparator())
        messageIds = hashSetOf()
    }

    override fun buildAdapter(): RecyclerView.Adapter<*> = adapter

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Merges the cached list into sortedMessages, so cached and freshly loaded items show
     * together. It does nothing when no cache was found.
     */
    private fun showCachedMessages() {
        if (null != messages) {
            sortedMessages!!.addAll(messages!!)
            adapter.setItems(sortedMessages!!.toList(), true)
        }
    }

    /**
     * Bound to the looper of the thread that creates the controller, and passed to both
     * FileStore.readAsync and FileStore.writeAsync.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            try {
                when {
                    // A message with what 0 sets fromCache and, when obj holds a list, stores it;
                    // an empty list counts as no cache.
                    msg != null && msg.what == 0 -> {
                        fromCache = true
                        if (msg.obj != null) {
                            messages = msg.obj as List<MsgItem>
                            if (messages!!.size == 0) messages = null
                        }
                        // Only a read started with loading true (after a failed or empty first
                        // page) displays the cache and reports success to both triggers. Clearing
                        // loading stops a second delivery from repeating this.
                        if (loading) {
                            loading = false
                            showCachedMessages()
                            updateBadges(true, false)
                            emitLoadMore(true, false)
                        }
                    }
                    msg != null && msg.what == 0 -> {
                    }
                }
            } catch (e: Exception) {
                logger.error("handleMessage err:" + e.toString())
            }
        }
    }

    /**
     * Writes only when something changed: either a cache read ran and found nothing, or the cached
     * list lacks items now shown. Example: the cache has 30 items and the set has 32, including 2
     * new ones, so containsAll is false and it writes.
     */
    private fun saveMessages() {
        val list = sortedMessages!!.toList()
        if (!((fromCache && messages == null) || (messages != null && !messages!!.containsAll(list)))) {
            return
        }

        // combine the old cached message with the new message
        if (messages != null) {
            sortedMessages!!.addAll(messages!!)
        }
        // list was taken before the merge, so an empty set skips the write even when old cached
        // items exist. After a write, messages mirrors the file, so the next check compares
        // against it.
        if (list.size > 0) {
            val fileStore = FileStore<List<MsgItem>>()
            fileStore.writeAsync(context, "messageBox_", CoreContext.getAuthManager().userId, sortedMessages!!.toList(), handler)
            messages = sortedMessages!!.toList()
        }
    }

    /**
     * Records loading for handler and starts an asynchronous per-user cache read only when
     * messages is null. It returns true when a read started, telling callers the result will
     * arrive later through handler.
     */
    private fun checkAndFetch(loading: Boolean): Boolean {
        this.loading = loading

        val cached = messages == null
        if (cached) {
            val fileStore = FileStore<List<MsgItem>>()
            fileStore.readAsync(context, "messageBox_", CoreContext.getAuthManager().userId, MsgItemListTypeToken().type, handler)
        }
        return cached
    }

    /**
     * A refresh always asks for the first page at offset 0.
     */
    private val refreshTrigger = object : NegatedToggleTrigger() {
        override fun onActivate() {
            val request = MsgRequest()
            request.offset = 0
            request.count = pageSize
            queryMessages(request)
        }
    }

    private val loadMoreTrigger = object : ToggleTrigger() {
        override fun onActivate() {
            val request = MsgRequest()
            // The next page starts after every item received so far, counted by unique msgid and
            // including filtered ones; messageIds is null only before onAttached.
            request.offset = messageIds?.size ?: throw NullPointerException()
            request.count = pageSize
            queryMessages(request)
        }
    }

    var adapter: BaseListAdapter<MsgItem, MessageViewHolder> = MessageAdapter()

    /**
     * Keeps game messages (2, 801) whose JSON has a non-empty game_name and order messages (1)
     * with a non-empty product_name. JSON that fails to parse is logged and dropped, as is any
     * other subtype, so messageIds can grow faster than sortedMessages.
     */
    private fun filterMessages(list: List<MsgItem>): ArrayList<MsgItem> {
        val newList = arrayListOf<MsgItem>()
        list.forEach {
            val gson = Gson()
            var keep = false
            when {
                it.msgsubtype == 2L || it.msgsubtype == 801L -> {

                    try {
                        val product: MsgJsonSubType2 = gson.fromJson<MsgJsonSubType2>(it.jsonmsg, MsgJsonSubType2TypeToken().type)
                        if (product.game_name?.length ?: 0 > 0) {
                            keep = true
                        }
                    } catch (e: Exception) {
                        Logger.error(tag, e.message)
                    }

                }
                it.msgsubtype == 1L -> {
                    try {
                        val product: MsgJsonSubType1 = gson.fromJson<MsgJsonSubType1>(it.jsonmsg, MsgJsonSubType1TypeToken().type)
                        if (product.product_name?.length ?: 0 > 0) {
                            keep = true
                        }
                    } catch (e: Exception) {
                        Logger.error(tag, e.message)
                    }
                }
                else -> {
                }
            }

            if (keep) {
                newList.add(it)
            }
        }
        return newList
    }

    private fun queryMessages(request: MsgRequest) {
        // Sends the request on the NOTIFICATION_MSG route. The callbacks report the outcome
        // through updateBadges and emitLoadMore, either at once or later through handler, and
        // record request quality.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.NOTIFICATION_MSG).create(NotificationMsgService::class.java).queryNoticationMsg(request)
        CallExecutor.execute(call, object : ResponseCallback<MsgResponse> {

            override fun onFailure(call: Call<MsgResponse>, t: Throwable) {
                logger.error("query notification msg error $t")
                // Also starts a cache read when nothing is cached. The failure is reported right
                // away; if that read then finds a list, handler reports success afterwards.
                checkAndFetch(true)
                updateBadges(false, false)
                emitLoadMore(false, false)
                QualityDataReportUtils.instance.reportHttpRequest("NotificationMsgService", false)
            }

            override fun onSuccess(call: Call<MsgResponse>, response: Response<MsgResponse>?) {
                val body = response?.body()
                if (body != null && body.data != null && body.data?.msg_list != null && body.data?.msg_list?.size != 0) {
                    // hasMore is true only for a full page, for example 20 items of 20.
                    val hasMore = body.data!!.msg_list!!.size == pageSize
                    // Because loading is false here, a pending cache result only fills messages
                    // and fromCache for the merge in saveMessages, without being displayed through
                    // handler.
                    checkAndFetch(false)
                    // If the page's first item is older than lastTimestamp, it is a following page
                    // and its size is added to offset. Otherwise it is a newest page: the first
                    // one sets offset to its size, and lastTimestamp moves to its first timestamp.
                    // Example: a refresh returns 20 items starting at 1000, giving offset 20 and
                    // lastTimestamp 1000; a next page starting at 900 makes offset 40.
                    if (lastTimestamp != null && lastTimestamp!!.toLong() > body.data?.msg_list?.get(0)?.timestamp ?: throw NullPointerException()) {
                        offset += body.data?.msg_list?.size ?: throw NullPointerException()
                    } else {
                        if (lastTimestamp == null || lastTimestamp == 0L) {
                            offset = body.data?.msg_list?.size ?: throw NullPointerException()
                        }
                        lastTimestamp = body.data!!.msg_list!!.get(0)?.timestamp
                    }
                    messageIds!!.addAll(body.data?.msg_list ?: throw NullPointerException())
                    sortedMessages!!.addAll(filterMessages(body.data?.msg_list ?: throw NullPointerException()))
                    // drop
                    if (sortedMessages!!.size > 500) {
                        val dropSize = sortedMessages!!.size - 500
                        IntRange(1, dropSize).forEach { sortedMessages!!.remove(sortedMessages!!.last()) }
                    }
                    // saveMessages can merge cached items into sortedMessages, so the adapter
                    // receives the set after that merge.
                    saveMessages()
                    adapter.setItems(sortedMessages!!.toList(), true)

                    updateBadges(true, hasMore)
                    emitLoadMore(true, hasMore)

                    QualityDataReportUtils.instance.reportHttpRequest("NotificationMsgService", true)

                } else {
                    logger.error("query notification msg error, code=" + body?.error_code)

                    // An empty list with error_code 0 still counts as success for the triggers; a
                    // missing body does not.
                    val succeed = body != null && body.error_code == 0
                    // If no page has been counted yet, the cache is tried. When a read starts,
                    // reporting waits for handler; when messages is already loaded, the outcome is
                    // reported now.
                    if (offset == 0) {
                        if (!checkAndFetch(true)) {
                            updateBadges(succeed, false)
                            emitLoadMore(succeed, false)
                        }
                    } else {
                        updateBadges(succeed, false)
                        emitLoadMore(succeed, false)
                    }
                    QualityDataReportUtils.instance.reportHttpRequest("NotificationMsgService", false)
                }
            }
        })
    }

    private fun emitLoadMore(succeed: Boolean, hasMore: Boolean) {
        // Forwards the outcome to the load-more trigger only while it is bound.
        if (loadMoreTrigger.isBound()) {
            loadMoreTrigger.emit(succeed, hasMore)
        }
    }

    private fun updateBadges(succeed: Boolean, hasMore: Boolean) {
        // On success, clears the system-message count under the message box tree. It then passes
        // the outcome to the refresh trigger if that trigger is bound.
        if (succeed) {
            val path = ContextHolder.getApplication().getString(R.string.messagebox_tree)
            val tree = MessageCenter.getInstance().getNode(path)
            val node = tree?.getChild(R.string.messagebox_system)
            node?.setCount(0)
        }

        if (refreshTrigger.isBound()) {
            refreshTrigger.emit(succeed, hasMore)
        }
    }

    companion object {
        private val logger = Logger.TaggedLogger("MessageAdapterController", "MessageAdapterController")
    }
}

package com.tencent.wegame.messagebox

import android.content.Context
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import com.tencent.wegame.R
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.messagebox.model.UnReadMsgService
import com.tencent.wegame.messagebox.model.UnReadMsgsBody
import com.tencent.wegame.messagebox.model.UnReadMsgsResult
import com.tencent.wegamex.service.business.SessionServiceProtocol
import lib.message.box.MessageCenter
import lib.message.box.MessageTree
import retrofit2.Call

/**
 * Keeps the message box's unread count (MessageCenter's message tree, personal branch, which the
 * Me tab's header shows) in step with the server: refresh() asks message_box/query_unread_red for
 * the logged-in user; a logged-out user has none.
 */
class MsgNotificationManager private constructor(private val context: Context) {
    private var call: Call<UnReadMsgsResult>? = null

    private fun personalNode(): MessageTree? =
            MessageCenter.getInstance().getNode(context.getString(R.string.messagebox_tree))?.getChild(R.string.messagebox_personal)

    fun refresh() {
        val session = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!session.isUserLoggedIn()) {
            personalNode()?.setCount(0)
            return
        }
        call?.cancel()
        val c = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(UnReadMsgService::class.java)
                .queryUnread(UnReadMsgsBody(session.userIdByLong()))
        call = c
        CacheHttp.enqueue(c, CachePolicy.NetworkOnly, object : ResultCallback<UnReadMsgsResult> {
            override fun onSuccess(call: Call<UnReadMsgsResult>, result: UnReadMsgsResult) {
                if (result.isSuccess()) personalNode()?.setCount(result.unreadNum)
            }

            override fun onFailure(call: Call<UnReadMsgsResult>, code: Int, msg: String, throwable: Throwable) {
                Logger.error(TAG, "query unread failed: $code $msg")
            }
        }, UnReadMsgsResult::class.java, CacheHttp.buildCacheKey(c.request(), ""))
    }

    /** Drops the pending request; the next getInstance makes a fresh manager. */
    fun destroy() {
        call?.cancel()
        call = null
        synchronized(Companion) { if (instance === this) instance = null }
    }

    companion object {
        private const val TAG = "MsgNotificationManager"
        private var instance: MsgNotificationManager? = null

        @JvmStatic
        fun getInstance(context: Context): MsgNotificationManager? = synchronized(this) {
            instance ?: MsgNotificationManager(context.applicationContext).also { instance = it }
        }
    }
}

/*
 * Handles the server reply to a sent chat message. A reply whose result is missing or non-zero, or
 * a failed request, is shown as a toast and reported to the manager's errorListener with code -1.
 * A successful reply is wrapped in SendResultMsgListV2 together with this callback and passed to
 * the manager's messageListener.
 */
package com.tencent.wegame.livestream.chatroom

import cache.http.ResultCallback
import app.log2.Logger
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.protocol.SendMsgResult
import retrofit2.Call

/**
 * 发送弹幕消息的回调
 */
class SendMsgCallback2(internal val manager: ChatRoomManagerEx, internal val content: String, internal val text: String?) : ResultCallback<SendMsgResult> {
    override fun onSuccess(call: Call<SendMsgResult>, response: SendMsgResult) {
        Logger.info(ChatRoomManagerEx.TAG, "sendMsg onResponse :$response")
        // A null result counts as a failure, just like any non-zero code; the toast falls back to
        // send_err while the listener falls back to chat_room_manager_ex_8.
        if (null == response.result || 0 != response.result) {
            // 消息回调发送失败
            ToastUtil.showToast(response.errmsg ?: ResourceUtils.getString(LiveStreamStringIds.send_err))
            val errorListener = manager.errorListener
            errorListener?.onError(-1, response.errmsg ?: ResourceUtils.getString(LiveStreamStringIds.chat_room_manager_ex_8))
            return
        }
        val messageListener = manager.messageListener
        messageListener?.onMessagesReceived(SendResultMsgListV2(this, response))
    }

    override fun onFailure(call: Call<SendMsgResult>, code: Int, msg: String, t: Throwable) {
        Logger.info(ChatRoomManagerEx.TAG, "sendMsg onFailure :")
        // 错误信息显示
        ToastUtil.showToast(t.message ?: ResourceUtils.getString(LiveStreamStringIds.send_err))
        val errorListener = manager.errorListener
        errorListener?.onError(-1, t.message ?: ResourceUtils.getString(LiveStreamStringIds.send_err))

    }

}

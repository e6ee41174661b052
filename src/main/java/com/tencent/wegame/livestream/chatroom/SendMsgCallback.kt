/*
 * Handles the HTTP result of sending a chat message. A result code of 0 hands a one-message
 * SendResultMsgList, built from the sent text, to the manager's message listener; any other code,
 * or a request failure, shows a toast and reports error code -1 to the error listener.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import cache.http.ResultCallback
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.protocol.SendMWGChatMsgResult
import retrofit2.Call

class SendMsgCallback internal constructor(internal val manager: ChatRoomManagerEx, internal val text: String) : ResultCallback<SendMWGChatMsgResult> {

    override fun onSuccess(call: Call<SendMWGChatMsgResult>, response: SendMWGChatMsgResult) {
        Logger.info(ChatRoomManagerEx.TAG, "sendMsg onResponse :")
        // Building the SendResultMsgList also reports code 0 with an empty message to the error
        // listener.
        if (response.result == 0) {
            manager.messageListener?.onMessagesReceived(SendResultMsgList(this, response))
        } else {
            // The server's msg is used when present, otherwise the send_err string.
            ToastUtil.showToast(response.msg ?: ResGet.getString(com.tencent.wegame.livestream.R.string.send_err))
            manager.errorListener?.onError(-1, response.msg ?: ResGet.getString(com.tencent.wegame.livestream.R.string.send_err))
        }
    }

    override fun onFailure(call: Call<SendMWGChatMsgResult>, code: Int, msg: String, t: Throwable) {
        Logger.info(ChatRoomManagerEx.TAG, "sendMsg onFailure :")
        // On failure the throwable's message is shown, not the msg argument; when it is null,
        // send_err is used.
        ToastUtil.showToast(t.message ?: ResGet.getString(com.tencent.wegame.livestream.R.string.send_err))
        manager.errorListener?.onError(-1, t.message ?: ResGet.getString(com.tencent.wegame.livestream.R.string.send_err))
    }
}

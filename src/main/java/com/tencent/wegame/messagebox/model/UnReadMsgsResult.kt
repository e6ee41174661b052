/*
 * Gson target for the unread-count answer. unreadNum stays 0 when the field is missing.
 */
package com.tencent.wegame.messagebox.model

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import cache.http.Result

/** Answer of message_box/query_unread_red: the user's unread message count. */
@Keep
class UnReadMsgsResult : Result() {
    @SerializedName("unread_num")
    var unreadNum: Int = 0
}

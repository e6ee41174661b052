package com.tencent.wegame.messagebox.model

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Body of message_box/query_unread_red: whose unread messages are counted. */
@Keep
data class UnReadMsgsBody(@SerializedName("tgpid") val tgpid: Long)

/*
 * Immutable reply with a result code, an error message, a finished flag and a list of ChatLiveInfo
 * entries.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class RecData(
        val errmsg: String,
        val finished: Int,
        val lists: List<ChatLiveInfo>,
        val result: Int
)

/*
 * Request body for following or unsubscribing a live stream; setters return this for chaining.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class AttentionOptParam(var live_id: String) {
    var tips_close = 0//直播提醒关闭

    // true 1关注 2取消订阅
    var mod = 1 //关注 订阅

    fun opt(isOpt:Boolean) = apply {
        this.mod = if (isOpt) 1 else 2
    }
    fun tipsState(isOpen: Boolean)= apply {
        // Open reminders store 0, closed store 1.
        this.tips_close = if (isOpen) 0 else 1
    }
}

/*
 * Query values for unread count. As a data class it gets equals, hashCode and copy.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
data class GetFeedsUnreadCountParam(var uid: Long, var last_readed: Long, var reqfrom: Int)

/*
 * Item id and user id sent as the JSON body of the feed detail request.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class FeedInfoParam(
        var iid: String,
        var uid: String
)

/*
 * Request fields for a follow operation, sent through FollowPersonProtocol.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.support.annotation.Keep

@Keep
data class FollowPersonParam(var uid : Long, var watch_id : Long, var optype : Int, var watch_type : Int, var from_src : Int)

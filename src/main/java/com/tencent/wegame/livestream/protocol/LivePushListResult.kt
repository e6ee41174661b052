/*
 * Holds a push-list reply: a result code, a list of PushLiveInfo entries that starts empty, and an
 * all_close flag.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class LivePushListResult {
    var result: Int = 0

    var live_info_list: List<PushLiveInfo> = ArrayList()

    var all_close: Int = 0
}

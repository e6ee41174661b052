/*
 * Holds a stream reply: a result code that is -1 until set, the stream URLs, and a free-flow flag.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class LiveStreamResult {
    var result: Int = -1

    var urls: List<StreamUrl> = ArrayList()

    var is_free_flow: Int = 0
}

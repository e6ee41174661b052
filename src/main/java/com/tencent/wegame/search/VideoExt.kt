/*
 * Holds a video's type, vid and duration text, with defaults when unset.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class VideoExt {
    var video_type: Int = 0
    var vid: String = ""
    var duration: String = ""
}

/*
 * defaultUrl is the first url of the first stream, null when any level is null or empty.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * The streams of a vid (get_video_url.php).
 */
@Keep
class PlayInfo {
    var data: List<VideoInfo>? = null

    val defaultUrl: String?
        get() = data?.firstOrNull()?.data?.firstOrNull()
}

/*
 * data holds the stream's urls. PlayInfo.defaultUrl and ShortVideoBaseItem both read the first
 * one.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * One stream of a video: its urls and the file's extent.
 */
@Keep
class VideoInfo {
    var title: String? = null
    var data: List<String>? = null
    var info: ExtInfo? = null
}

/*
 * Gson target for a feed's decoded payload: text content, source, a number and optional video
 * metadata with dimensions, duration and file size.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class FeedsData_data {
    var content: String?=null
    var source: String?=null
    var number: Int = 0
    var video: VideoInfo ? = null
    @Keep
    class VideoInfo{
        var name: String ?= null
        var vid: String ?= null
        var img_id: String ?= null
        var img_url: String ?= null
        var width: Int = 0
        var height: Int = 0
        var duration: Int = 0
        var filesize: Int = 0
    }
}

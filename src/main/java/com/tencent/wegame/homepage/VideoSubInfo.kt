/*
 * Describes a video item through its text fields and a count, plus an optional nested VideoInfo
 * holding the file's duration, size, source, third_id and image URL.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class VideoSubInfo{
    var abstract:String? = null
    var content:String? = null
    var number:Int = 0
    var video:VideoInfo? = null

    @Keep
    class VideoInfo{
        var duration:Int = 0
        /**
         * filesize is an Int, so it cannot hold values above Int.MAX_VALUE.
         */
        var filesize:Int = 0
        var name:String? = null
        var source:String? = null
        var third_id:String? = null
        var title:String? = null
        var imgurl:String? = null
    }
}

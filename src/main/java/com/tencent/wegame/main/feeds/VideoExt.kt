/*
 * Video metadata model; numeric fields default to 0 and the nullable strings to empty.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class VideoExt {
    var duration: Int = 0
    var height: Int = 0
    var width: Int = 0
    var filesize: Int = 0
    var vid: String? = ""
    var img_id: String? = ""
    var img_url: String? = ""
    var name: String? = ""
}

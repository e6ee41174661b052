/*
 * Holds media fields for a user-generated item. @Keep keeps the class and its field names through
 * code shrinking.
 */
package com.tencent.wegame.moment

import android.support.annotation.Keep

@Keep
class Ugc {
    var duration: Int = 0
     var img_id: Int = 0
     var height: Int = 0
     var name: String? = null
     var width: Int = 0
     var vid: String? = null
     var filesize: Int = 0
     var img_url: String? = null
     var video_url: String? = null
}

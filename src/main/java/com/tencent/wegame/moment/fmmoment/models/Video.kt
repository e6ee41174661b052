/*
 * A hosted video's third_id, title and imgurl, each null until set.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
class Video {
    var third_id: String? = null
    var title: String? = null
    var imgurl: String? = null
}

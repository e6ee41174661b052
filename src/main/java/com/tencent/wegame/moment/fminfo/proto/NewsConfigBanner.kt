/*
 * One banner in the news config reply: an image paired with a scheme string.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class NewsConfigBanner {
    var image = ""
    var scheme = ""
}

/*
 * Reply of the news config call; result starts at -1, and both lists start empty but may be set to
 * null.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class NewsConfigResponse {

    var code: Int = 0
    var result: Int = -1
    var errmsg: String = ""

    var banners: MutableList<NewsConfigBanner>? = mutableListOf()
    var tabs: MutableList<NewsConfigTabs>? = mutableListOf()

}

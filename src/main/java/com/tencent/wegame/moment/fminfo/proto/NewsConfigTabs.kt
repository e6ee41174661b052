/*
 * One tab in the news config reply, holding a name and a param string.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class NewsConfigTabs {
    var name = ""
    var param = ""
}

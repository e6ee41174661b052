/*
 * Request body with dstid, start and size, sent under those names.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class TitleTabsParam {
    var dstid: Int = 0
    var start: String = ""
    var size: Int = 0
}

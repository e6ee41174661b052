/*
 * Request body with the same fields as TitleTabsParam, sent by property name.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class UserTitleListParam {
    var dstid: Int = 0
    var start: String = ""
    var size: Int = 0
}

/*
 * Request body posted by GetHeadTitleListService, holding dstid and start.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

@Keep
class GetHeadTitleListParam {
    var dstid: Long = 0
    var start: String = ""
}

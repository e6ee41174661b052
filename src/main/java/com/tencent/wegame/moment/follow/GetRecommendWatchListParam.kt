/*
 * Request body holding the user id, start cursor and page size (default 10).
 */
package com.tencent.wegame.moment.follow

import android.support.annotation.Keep

@Keep
class GetRecommendWatchListParam {

    var tgpid: Long = 0
    var start: String = ""
    var count: Int = 10
}

/*
 * Request body for GetMobileGameRankProtocol, holding paging, rank type and tgpid.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GetMobileGameRankParam {
    var tgpid: Long = 0
    var start_page: Int = 0
    var count_per_page: Int = 0
    var rank_type: Int = 0
}

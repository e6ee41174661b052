/*
 * Paged mobile game rank response, where result starts at -1 and game_info_list starts empty.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class MobileGameResponse {
    var result: Int = -1
    var errmsg: String = ""
    var count_per_page: Int = 0
    var next_page: Int = 0
    var start_page: Int = 0
    var game_info_list: List<MobileGameData> = ArrayList()
}

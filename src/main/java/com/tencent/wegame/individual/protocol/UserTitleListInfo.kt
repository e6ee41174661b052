/*
 * Reply that reuses TitleListInfoData, read under the plat_list key instead of game_title_list.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class UserTitleListInfo {
    var result: Int = -1
    var plat_list: GamerTitleListInfo.TitleListInfoData? = null
}

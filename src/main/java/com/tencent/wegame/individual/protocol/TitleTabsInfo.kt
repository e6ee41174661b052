/*
 * Outer reply: a result code and the nested tab data, which is null if absent.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class TitleTabsInfo {
    var result: Int = -1
    var game_tab_list: TitleTabsData? = null
}

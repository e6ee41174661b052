/*
 * Response body for one page of a user list: a result code, the page's entries and a total count.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class FansListInfo {
    var result: Int = -1
    /**
     * Stays null until a value is set.
     */
    var info_list: ArrayList<InfoList>? = null
    var total: Int = 0
}

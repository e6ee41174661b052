package com.tencent.wegame.messagebox

import android.support.annotation.Keep

/**
 * One page of the new-fans messages: result 0 is success; is_end 0 means more pages follow from
 * next_offset.
 */
@Keep
class NewFansListInfo {
    var result: Int = -1
    var info_list: ArrayList<InfoList>? = null
    var is_end: Int = 1
    var next_offset: Int = 0
}

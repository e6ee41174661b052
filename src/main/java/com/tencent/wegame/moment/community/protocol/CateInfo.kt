/*
 * One category inside TabData.cate_info, with its name, ids and an optional list of TagInfo tags
 * that may be null.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class CateInfo {
    var category_name: String = ""
    var category_id: String = ""
    var game_category: String = ""
    var tag_info: ArrayList<TagInfo>? = null
}

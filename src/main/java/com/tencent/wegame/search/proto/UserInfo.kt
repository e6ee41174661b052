/*
 * Describes one user returned by a search, with profile text and numeric attributes as plain
 * mutable properties.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class UserInfo {
    /**
     * Numeric fields start at -1 and text fields start at an empty string, so a default is always
     * present.
     */
    var uid: String = ""
    var showid: Int = -1
    var nick: String = ""
    var faceurl: String = ""
    var type: Int = -1
    var sign: String = ""
    var vip: Int = -1
    var vtime: Int = -1
    var vdesc: String = ""
    var regtime: Int = -1
    var level: Int = -1
    var gender: Int = -1
    var area_id: Int = -1
    var tgpid: Int = -1
    var new_name: String = ""
    var judge_level: Int = -1
    var judge_exp: Int = -1
    var judge_level_next_need: Int = -1
}

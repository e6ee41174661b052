/*
 * Holds one identity's fields and icon lists; @Keep stops shrinking tools from renaming or
 * removing it.
 */
package com.tencent.wegame.framework.resource

import android.support.annotation.Keep

@Keep
class IdentityBean {

    var straight_icons = ArrayList<IdentityIcon>()
    var curve_icons = ArrayList<IdentityIcon>()
    var is_lighted: Int = 0
    var id: Int = 0
    var name: String = ""
    var value: Int = 0
    var desc: String = ""
    var cycle_desc: String = ""
    var icons = arrayListOf<IdentityIcon>()
    var is_on = 0
    var need_progress = 0
    var light_value = 0
    var game_id = 0L
    var num_type = 0

    /**
     * Checks only the first icon: an empty list, an empty url, or a non-positive width or hight
     * gives false.
     */
    fun isValidate(): Boolean {
        if (icons.getOrNull(0) == null)
            return false
        return !icons[0].url.isNullOrEmpty() && icons[0].width > 0 && icons[0].hight > 0
    }
}

/*
 * Plain kept holder for one CF role's name, role id and area id; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class CFRole {
    var role_name: String? = null
    var role_id: Int? = 0
    /**
     * Copies role_id's value when the object is built, so it starts at 0 and does not follow later
     * changes to role_id.
     */
    var area_id: Int? = role_id
}

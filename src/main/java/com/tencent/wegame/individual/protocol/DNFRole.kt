/*
 * Kept holder for one DNF role's name, role id and area id.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class DNFRole {
    var role_name: String? = null
    var role_id: Int? = 0
    /**
     * Takes role_id's initial 0 when the object is built; later changes to role_id don't carry
     * over.
     */
    var area_id: Int? = role_id
}

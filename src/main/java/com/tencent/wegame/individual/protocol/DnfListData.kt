/*
 * Kept data holder for one DNF role entry with level, area, capacity name, face image, role name
 * and id, hide state and scheme; numeric fields default to -1, except role_id.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class DnfListData {
    var level: Int = -1
    var area_id: Int = -1
    var area_name: String? = null
    var capacity_name: String? = null
    var face_url: String? = null
    /**
     * Defaults to 0, unlike the other numeric fields in this class.
     */
    var role_id: Int = 0
    var role_name: String? = null
    var hide_status: Int = -1
    var scheme: String = ""
    var tgpid: String? = null
}

/*
 * Holds one equipment row's icon URL and display name.
 */
package com.tencent.wegame.gamepage.dnf

import android.support.annotation.Keep

@Keep
class DNFEquipmentInfo {

    var equipmentIcon: String? = null
    var equipmentName: String? = null
}

/*
 * Request body carrying the area entries sent to the set-focus call.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep

@Keep
class SetMyFocusAreasRequestBody {
    val areas: MutableList<AreaItemInfo> = mutableListOf()
}

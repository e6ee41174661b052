package com.tencent.wegame.moment.helper

import android.support.annotation.Keep

/**
 * Request body for changing focus areas: a tags value and the affected areas.
 */
@Keep
class ChangeMyFocusAreaParam {

    var tags: Int = 0
    var areas: ArrayList<Area> = ArrayList()

}

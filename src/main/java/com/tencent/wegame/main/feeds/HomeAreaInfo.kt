/*
 * Home-page area response holding a flag and the list of areas, built on the shared Result base.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import cache.http.Result
import java.util.ArrayList

@Keep
class HomeAreaInfo : Result() {
    var flag: Int = 0
    var areas: ArrayList<AreaInfo> = arrayListOf()
}

/*
 * Response for the focused-areas call: a Result plus a mutable list of area entries.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GetMyFocusAreaRsp : Result() {
    val areas: MutableList<AreaItemInfo> = mutableListOf()
}

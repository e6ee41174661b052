/*
 * Game-list query response; result defaults to -1 and games to null until a response fills them.
 */
package com.tencent.wegame.individual.controllers

import android.support.annotation.Keep

@Keep
class MyGameListInfo {
    var result = -1
    var total = 0
    var total_duration: Int = 0
    var buy_scheme: String? = null
    var today_duration: Int = 0
    var next_index: Int = 0
    var games: ArrayList<Games>? = null
}

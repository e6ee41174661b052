/*
 * Request body for the game-list query: target id and start index.
 */
package com.tencent.wegame.individual.controllers

import android.support.annotation.Keep

@Keep
class MyGameListParam {
    var other_tgpid: Long = 0L
    var start_index = 0

}

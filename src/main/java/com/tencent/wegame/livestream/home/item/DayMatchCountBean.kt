/*
 * Data behind one day header: title text, program count, and the game id that picks the text
 * colour.
 */
package com.tencent.wegame.livestream.home.item

import android.support.annotation.Keep

@Keep
class DayMatchCountBean {
    var title: String = ""// header content
    var dateProgramCount: Int = 0
    var gameId: Long = 0
}

/*
 * Describes one tab of a game: id, type, name, two icon strings and a scheme, all defaulting to
 * zero or empty.
 */
package com.tencent.wegame.moment.models

import android.support.annotation.Keep

@Keep
class GameTab {
    var id: Int = 0
    var type: Int = 0
    var name: String = ""
    var icon: String = ""
    var icon_locked: String = ""
    var scheme: String = ""
}

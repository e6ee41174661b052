/*
 * Serializable holder of mutable fields: subtype starts at 0, the nullable numbers start at 0 and
 * the nullable strings start empty.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class NewGameExt {

    var subtype = 0
    var size: Int? = 0
    var duration: Int? = 0
    var desc: String? = ""
    var icon: String? = ""
    var show_card_tag: String? = ""
    var card_tag: String? = ""
    var vid: String? = ""
}

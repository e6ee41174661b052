/*
 * Data for one topic entrance: a label, left and right icon sources, a scheme to open, and a color
 * string for Color.parseColor.
 */
package com.tencent.wegame.main.feeds.activefeeds

import android.support.annotation.Keep

@Keep
class TopicEntrance {
    var entrance_name: String = ""
    var entrance_licon: String = ""
    var entrance_scheme: String = ""
    var entrance_color: String = ""
    var entrance_ricon: String = ""

}

/*
 * Holds a game tag's name and sort number; compareTo orders by num difference.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class ServiceSearchGameItemTag {
    var num:Int=0
    var name:String=""

    operator fun compareTo(game_item_tag: ServiceSearchGameItemTag): Int {
        return num - game_item_tag.num
    }
}

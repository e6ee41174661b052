/*
 * Game entry: name and id may be null, and top_class defaults to empty.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class GameInfo {
    var game_name: String? = ""
    var game_id: String? = ""
    var top_class: String = ""
}

/*
 * Holds extra feed-item data as mutable nullable fields filled by deserialization; @Keep stops
 * code shrinking from removing the class or its members.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.GameInfo

@Keep
class Ext_data{
    var sid: String? = null
    var game_info: GameInfo? = null
    var title: String? = null
    var tag_list: List<String>? = null
    var subtitle: String? = null
    var bg_icon: String? = null
    var jump_url: String? = null
    /**
     * Both int fields start at -1 rather than zero.
     */
    var jump_type: Int = -1
    var content_classify: Int = -1
    var abstract: String? = null
    var ext_data: String? = null
}

/*
 * Display-ready game search row; item_raw keeps the ServiceSearchGameItem it came from, and a new
 * instance starts with an empty one.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class SearchGameItemInfo
{
    var game_id = ""
    var game_image = ""
    var game_type = ""
    var game_name = ""
    var game_recommend_ratio = 0
    var item_raw: ServiceSearchGameItem
    constructor()
    {
        item_raw = ServiceSearchGameItem()
    }
}

/*
 * Display-ready feeds search row built by ServiceSearchFeedsItem.TranlateItem, which also stores
 * its source record in item_raw.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class SearchFeedsItemInfo
{
    var feed_image = ""
    var feed_name = ""
    var feed_time = ""
    var feed_reply = 0
    var jump_type = 0
    var item_raw: ServiceSearchFeedsItem
    constructor()
    {
        item_raw = ServiceSearchFeedsItem()
    }
}

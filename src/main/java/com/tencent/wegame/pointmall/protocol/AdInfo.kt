/*
 * Holds the reply of the SignInAdsService query: a Result with an error code and message, paging
 * counters, and a list of Items. Each Item carries top text and a link, plus up to five gallery
 * image and URL pairs. @Keep stops shrinking from renaming the classes, so field names keep
 * matching the reply keys.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class AdInfo {

    var result: Result? = null
    var start_page: Int = 0
    var items_per_pager: Int = 0
    var total_items: Int = 0
    var items: ArrayList<Item>? = null

    @Keep
    class Result {
        var error_code = -1
        var error_message = ""
    }

    @Keep
    class Item {
        var item_id = ""
        var data_name = ""
        var item_update_time = ""
        var top_text = ""
        var top_url = ""
        /**
         * Held as a string that defaults to "0" when the reply omits it.
         */
        var time_interval = "0"

        var gallery1_image = ""
        var gallery1_url = ""

        var gallery2_image = ""
        var gallery2_url = ""

        var gallery3_image = ""
        var gallery3_url = ""

        var gallery4_image = ""
        var gallery4_url = ""

        var gallery5_image = ""
        var gallery5_url = ""
    }
}

/*
 * Game search response with paging numbers and a nullable game list that starts out empty.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class SearchGameResponse
{
    var start_page = 0
    var total_count = 0
    var result = -1
    var count_per_page = 4
    var game_list: List<ServiceSearchGameItem>? = ArrayList()
}

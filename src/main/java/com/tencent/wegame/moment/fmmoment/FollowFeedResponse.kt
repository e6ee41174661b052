/*
 * Response of the timeline call: two FeedBean lists plus paging and follow counters, all starting
 * empty or zero.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import cache.http.Result

@Keep
class FollowFeedResponse: Result() {
    var tran_list = ArrayList<FeedBean>()
    var time_list = ArrayList<FeedBean>()
    var next_list_type: Int = 0
    var next: Long = 0
    var latest: Long = 0
    var follow_count: Int = 0
    var exist_follow: Int = 0
    var is_finish: Int = 0
}

/*
 * Holds one feed response: two FeedBean lists, latest and next markers, and an is_finish flag.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.tencent.wegame.moment.models

import android.support.annotation.Keep
import cache.http.Result
import com.tencent.wegame.moment.fmmoment.models.FeedBean

@Keep
open class FeedData : Result() {
    var is_finish: Int = 0
    var latest: Long = 0
    var next: Long = 0
    var time_list: java.util.ArrayList<FeedBean> = ArrayList()
    var tran_list: java.util.ArrayList<FeedBean> = ArrayList()
}

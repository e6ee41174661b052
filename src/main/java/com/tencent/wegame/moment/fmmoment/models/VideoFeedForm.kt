/*
 * Two FeedBean lists per page, either possibly null. is_end is false and next_index is null until
 * set.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * A page of the short-video feed; next_index is sent back as start_index for the next page.
 */
@Keep
class VideoFeedForm {
    var time_list: List<FeedBean>? = null
    var tran_list: List<FeedBean>? = null
    var is_end: Boolean = false
    var next_index: String? = null
}

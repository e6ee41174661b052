package com.tencent.wegame.moment.follow

import android.support.annotation.Keep
import com.tencent.wegame.moment.fmmoment.followitem.UserInfo

@Keep
class GetRecommendWatchListResponse {

    var is_finish: Int = 0//0未结束，1已结束
    var user_info_list: List<UserInfo>? = null
    /**
     * Cursor for the following page, passed back as the next request's start.
     */
    var next: String = ""

}

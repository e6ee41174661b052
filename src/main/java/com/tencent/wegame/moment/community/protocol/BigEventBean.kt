/*
 * Event entry for the loop banner list in GameLoopBannerInfo.event_list. It extends BannerBean so
 * it can sit beside MatchInfo, and it stays open for subclasses.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
open class BigEventBean : BannerBean() {

    var start_time: Long = 0

    var end_time: Long = 0

    var comment_num: Int = 0

    /**
     * Unlike start_time and end_time, which are Long, the publish time is kept as text.
     */
    var publish_time: String = ""

    var content_type: Int = 0

    var type: Int = 0

    var title: String = ""
    var pic: String = ""
    var link: String = ""
    var type_name: String = ""

}

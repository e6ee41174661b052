/*
 * Reply of VideoDetailDateService.query; result is a nullable Int, so a missing code reads as
 * null, not zero.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.OwnerInfo

@Keep
class VideoDetailResponse{
    var result:Int? = null
    var data:VideoDetailInfo? = null
    var owner_info:OwnerInfo? = null
    var ext_data:Ext_data? = null
}

/*
 * Request body for VideoDetailDateService.query; iid stays null unless it is set before the call.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class VideoDetailParam {
    var iid:String? = null
}

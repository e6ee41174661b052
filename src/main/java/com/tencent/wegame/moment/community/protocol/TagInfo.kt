package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

/**
 * One tag id and label pair held in CateInfo.tag_info.
 */
@Keep
class TagInfo {
    var tag_id: String = ""
    var tag: String = ""
}

/*
 * A Gson-only tag holder with no parcelling; its id defaults to -1, whereas TopicTag's id defaults
 * to 0.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicTagBase {

    @SerializedName("tag_id")
    var id: Int = -1

    @SerializedName("tag_name")
    var name: String = ""

    @SerializedName("tag_type")
    var type: Int = -1

}

/*
 * Holds one topic action button parsed by Gson: its title, the scheme it opens and its icon, each
 * defaulting to an empty string.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicButton {
    @SerializedName("button_title")
    var buttonTitle: String = ""

    @SerializedName("button_scheme")
    var buttonScheme: String = ""

    @SerializedName("button_icon")
    var buttonIcon: String = ""

}

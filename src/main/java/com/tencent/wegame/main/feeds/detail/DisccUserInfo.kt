/*
 * Gson model for one discussion participant: the user's icon and id.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DisccUserInfo {
    @SerializedName("user_icon")
    var userIcon: String = ""

    @SerializedName("user_id")
    var userId: String = ""


}

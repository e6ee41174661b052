/*
 * Gson-serialized video description in which imgUrl is written as img_url, and every field has a
 * default, so it can be built without arguments.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoInfo(var source: String = "wegame",
                     var vid: String = "",
                     var name: String = "",
                     @SerializedName("img_url") var imgUrl: String = "",
                     var ttttt: String = "hahaha",
                     var orientation: Int = 0)

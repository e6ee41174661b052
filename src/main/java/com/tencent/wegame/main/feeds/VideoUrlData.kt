/*
 * Holds one video URL, read by Gson from the JSON key url.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VideoUrlData {
    @SerializedName("url") var url: String = ""
}

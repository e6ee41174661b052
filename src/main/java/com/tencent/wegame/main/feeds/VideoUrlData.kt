package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class VideoUrlData {
    /**
     * The serialized name is pinned to "url", so renaming the property does not change the mapped
     * key.
     */
    @c_2("url") var url: String = ""
}

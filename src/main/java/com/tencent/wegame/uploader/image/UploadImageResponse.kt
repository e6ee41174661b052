package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import e.j.c.y.SerializedName

@Keep
class UploadImageResponse {

    /**
     * url and fileName stay null when the response omits them.
     */
    @SerializedName("filename")
    var fileName: String? = null

    @SerializedName("result")
    var result = 0

    var url: String? = null
}

/*
 * Reply of getVideoUploadSign with a result code, a key string and err_msg text, none of which
 * callers can change.
 */
package com.tencent.wegame.uploader.ugc_video

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UgcUploadSignResponse {

    var result = 0
        private set

    val key = ""

    @SerializedName("err_msg")
    val errMsg = ""
}

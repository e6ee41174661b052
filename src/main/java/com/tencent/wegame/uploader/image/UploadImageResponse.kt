/*
 * Upload reply holding the stored file name, a result code and the image url, where the name and
 * url stay null when absent.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UploadImageResponse {

    @SerializedName("filename")
    var fileName: String? = null

    @SerializedName("result")
    var result = 0

    var url: String? = null
}

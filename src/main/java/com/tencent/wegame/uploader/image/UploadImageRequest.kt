/*
 * Image upload fields stored under the app_id and filename keys, with the image held as a nullable
 * byte array.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UploadImageRequest {

    @SerializedName("app_id")
    var appId = 0

    @SerializedName("filename")
    var fileName = 0

    var img: ByteArray? = null
}

/*
 * Gson-mapped record of a video upload, with mutable fields whose defaults stay in place when the
 * JSON omits a key.
 */
package com.tencent.wegame.service.business.upload

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VideoUploadInfo {

    var duration: Int = 0
    /**
     * JSON keys differ from the property names here and for videoUrl and coverUrl.
     */
    @SerializedName("filesize")
    var fileSize: Long = 0
    var height: Int = 0
    var width: Int = 0
    var source: String = "wegame"

    @SerializedName("video_url")
    var videoUrl: String = ""
    @SerializedName("img_url")
    var coverUrl: String = ""
    var name: String = ""
    var vid: String = ""
    var imgId: String = ""
    var sign: String = ""
}

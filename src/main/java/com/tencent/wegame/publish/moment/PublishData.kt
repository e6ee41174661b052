/*
 * Holds one moment post as a Gson model. Each annotated property is written and read under the
 * snake_case JSON key given in its SerializedName, unannotated ones under their own names, and
 * every list starts empty.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep

import com.tencent.wegame.service.business.upload.VideoUploadInfo

import com.google.gson.annotations.SerializedName

@Keep
class PublishData {
    var content = ""
    /**
     * Defaults to "timeline" unless a caller sets another source.
     */
    var source = "timeline"
    @SerializedName("video_urls")
    var videoUrls: List<String> = ArrayList()

    @SerializedName("link_urls")
    var link_urls: List<String> = ArrayList()

    @SerializedName("image_urls")
    var imageUrls: MutableList<String> = ArrayList()

    @SerializedName("image_sizes")
    var imageSizes: MutableList<ImgSize> = ArrayList()

    @SerializedName("image_types")
    var imageTypes:MutableList<String> = ArrayList()

    @SerializedName("at_list")
    var atList: List<Any> = ArrayList()

    @SerializedName("video")
    var videoInfo: VideoUploadInfo = VideoUploadInfo()
    var number: Int = 0
}

/*
 * Adds image lists to the PublishParam request. Gson maps them to snake_case keys, and the sizes
 * here are plain strings, not ImgSize objects as in PublishData.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class PublishImgParam : PublishParam() {
    @SerializedName("image_urls")
    var imgeUrls: List<String> = ArrayList()

    @SerializedName("image_ids")
    var imgeIds: List<String> = ArrayList()

    @SerializedName("image_sizes")
    var imageSizes: List<String> = ArrayList()

    @SerializedName("image_types")
    var imageTypes: List<String> = ArrayList()
}

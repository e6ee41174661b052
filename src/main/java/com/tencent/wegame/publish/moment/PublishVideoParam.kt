/*
 * Video publish request that adds the uploaded video object to the base fields.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep
import com.tencent.wegame.service.business.upload.VideoUploadInfo

@Keep
class PublishVideoParam : PublishParam() {

    var video: VideoUploadInfo? = null
}

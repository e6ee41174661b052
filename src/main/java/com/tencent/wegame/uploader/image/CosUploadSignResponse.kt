/*
 * Reply of conf/Sts/getSts with a result code, error text, timing fields, and nullable cfg and
 * credentials objects.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CosUploadSignResponse {

    var result = 0
        private set
    /**
     * The JSON key err_msg maps to this field, while the other fields use their own names.
     */
    @SerializedName("err_msg")
    var errMsg = ""
    var expiredTime = 0L
    /**
     * Stays null when the reply has no cfg object, so callers must check it before reading region
     * or bucket.
     */
    var cfg: CUSR_Cfg? = null
        private set
    var credentials: CUSR_Credentials? = null
    var expiration = ""
    var startTime = 0L
    var requestId = 0L
}

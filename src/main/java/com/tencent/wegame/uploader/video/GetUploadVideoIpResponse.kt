/*
 * Reply of apply_upload.php, where code starts at -1 so it stays -1 if the reply lacks a code
 * field.
 */
package com.tencent.wegame.uploader.video

import android.support.annotation.Keep

@Keep
class GetUploadVideoIpResponse {

    var code = -1
    var msg = ""

    var data: UploadVideoIpInfo? = null

    override fun toString(): String {
        return "code:$code, msg:$msg, data:$data"
    }
}

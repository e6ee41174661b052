/*
 * Temporary secret id, secret key and session token carried in CosUploadSignResponse credentials.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep

@Keep
class CUSR_Credentials {

    var tmpSecretId = ""
    var tmpSecretKey = ""
    var sessionToken = ""
}

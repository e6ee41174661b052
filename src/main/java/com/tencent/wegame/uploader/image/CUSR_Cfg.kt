/*
 * Region and bucket strings carried in the cfg object of CosUploadSignResponse.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep

@Keep
class CUSR_Cfg {

    var region = ""
    var bucket = ""
}

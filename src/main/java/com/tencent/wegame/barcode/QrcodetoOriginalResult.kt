/*
 * Lookup response; type stays -1 and content empty when absent.
 */
package com.tencent.wegame.barcode

import android.support.annotation.Keep
import cache.http.Result

@Keep
class QrcodetoOriginalResult : Result() {

    var type: Int = -1
    var content: String = ""
}

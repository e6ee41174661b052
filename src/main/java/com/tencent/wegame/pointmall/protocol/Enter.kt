/*
 * One activity entry listed in StoreInfo, with a sort order, a name, a picture and a url.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class Enter {
    var sort = 0
    var name = ""
    var pic = ""
    var url = ""
}

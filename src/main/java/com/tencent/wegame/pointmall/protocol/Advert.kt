/*
 * One advertising entry of StoreInfo, with a sort order, a picture and a scheme.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class Advert {
    var sort = 0
    var pic = ""
    var scheme = ""
}

/*
 * Name, picture and scheme for one StoreInfo link: record, lottery or goods.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class StoreData {
    var name = ""
    var pic = ""
    var scheme = ""
}

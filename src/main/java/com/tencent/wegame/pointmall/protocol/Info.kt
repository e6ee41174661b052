/*
 * Name and url pair that StoreInfo holds in its allinfo field.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class Info {
    var name = ""
    var url = ""
}

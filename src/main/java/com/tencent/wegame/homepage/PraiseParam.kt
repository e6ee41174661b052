/*
 * JSON body for both RequestPraiseService calls: an item iid and an operation type.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class PraiseParam{
    var iid:String = ""
    var optype:Int=0
}

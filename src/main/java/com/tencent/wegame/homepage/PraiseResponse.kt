/*
 * Reply to the praise calls; result starts at -1 until deserialization sets it.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
class PraiseResponse{
    var result:Int = -1
}

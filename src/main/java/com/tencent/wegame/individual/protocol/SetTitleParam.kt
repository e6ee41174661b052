/*
 * Body for the set_title call, keyed by the property names.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class SetTitleParam {
    var game_id:Int = 0
    var title_id:Int = 0
    var op_type:Int = 0

}

/*
 * Request body for SetTitleService; toggleIdentity fills all three fields.
 */
package com.tencent.wegame.individual.header

import android.support.annotation.Keep

@Keep
class SetTitleParam {
    var game_id: Long = 0
    var title_id: Int = 0
    var op_type: Int = 0
}

/*
 * Body sent to close a push item, holding the live id and the type.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class SetPushItemCloseParam {
    var live_id: Long = 0
    var type: Int = 0
}

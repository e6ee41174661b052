/*
 * Reply with a single result code, which stays -1 when the key is absent.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class SetTitleInfo {
    var result: Int = -1
}

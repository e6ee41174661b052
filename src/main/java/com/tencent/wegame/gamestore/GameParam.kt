/*
 * JSON request body giving a list start offset and page size.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GameParam {

    var start_index: Int = 0

    var limit: Int = 0
}

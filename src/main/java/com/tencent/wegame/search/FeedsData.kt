/*
 * Holds one feed entry's fields, which Keep protects from code shrinking.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class FeedsData {
    var owner: String = ""
    var type: Int = 0
    var send_date: String = ""
    var iid: String = ""
    var in_repl_num: Int = 0
}

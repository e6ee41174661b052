/*
 * Holds a user search reply: a result code, a total, an error message and an optional user list.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class SearchUserResponse {
    var result: Int = -1
    var total: Int = 0
    var errmsg: String = ""
    var info_list: List<UserInfo>? = null
}

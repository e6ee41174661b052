/*
 * Response body for the login record list, read from the "login_list" JSON key, empty by default.
 */
package com.tencent.wegame.login

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import cache.http.Result
import java.util.Collections

@Keep
class LoginRecordsRsp : Result() {
    @SerializedName("login_list")
    var loginRecords: List<LoginRecord> = Collections.emptyList()
}

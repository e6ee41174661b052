/*
 * Reply to get_user_list1, adding a nullable list of UserInfo entries.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GetUserList1Response: Result() {
    var user_list : ArrayList<UserInfo>? = null
}

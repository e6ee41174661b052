/*
 * Reply to get_user_list2, adding a nullable list of strings.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GetUserList2Response: Result() {
    var user_pic_list : ArrayList<String>? = null //头像路径
}

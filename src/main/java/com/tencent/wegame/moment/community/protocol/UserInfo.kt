/*
 * Author data for BigEvent.user_info, holding only a nickname.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class UserInfo {
    var nick: String = ""
}

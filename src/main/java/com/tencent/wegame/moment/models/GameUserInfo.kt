/*
 * Pairs a user id with an icon string. Both default to empty, and @Keep keeps them from being
 * renamed.
 */
package com.tencent.wegame.moment.models

import android.support.annotation.Keep

@Keep
class GameUserInfo {
    var user_id: String = ""
    var user_icon: String = ""
}

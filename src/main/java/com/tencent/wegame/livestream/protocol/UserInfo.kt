/*
 * Identifies a user by id string and a numeric user type.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class UserInfo(
        val user_id: String,
        val user_type: Int
)

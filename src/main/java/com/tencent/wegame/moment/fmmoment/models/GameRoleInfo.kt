/*
 * The text fields default to null and the numbers to 0 until set.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * The author's game role shown beside the name.
 */
@Keep
class GameRoleInfo {
    var role_info: String? = null
    var tier_name: String? = null
    var mode: Int = 0
    var game_id: Long = 0
}

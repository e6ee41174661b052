/*
 * A single achievement record from the achievement query response.
 */
package com.tencent.wegame.minepage

import android.support.annotation.Keep

@Keep
class GameAchievementInfo {
    var name: String? = null
    var display_name: String? = null
    var description: String? = null
    var achieved_icon_url: String? = null
    var unachieved_icon_url: String? = null
    var achieved_percent: Int = 0
    var unlock_time: Int = 0
}

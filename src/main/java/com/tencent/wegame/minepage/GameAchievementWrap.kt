/*
 * The response for the achievement query.
 */
package com.tencent.wegame.minepage

import android.support.annotation.Keep

@Keep
class GameAchievementWrap {
    var total_count: Int = 0
    var unlocked_count: Int = 0
    var achievements: List<GameAchievementInfo>? = null
    /**
     * The result starts at -1 until the response sets it.
     */
    var result = -1
}

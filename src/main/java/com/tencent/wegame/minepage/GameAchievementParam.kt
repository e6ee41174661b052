/*
 * The request body for the achievement query.
 */
package com.tencent.wegame.minepage

import android.support.annotation.Keep
import com.tencent.wegame.core.CoreContext
import com.tencent.wglogin.wgauth.WGAuthManager

@Keep
class GameAchievementParam {
    var game_id: Int = 0
    var start: Int = 0
    var tgp_id: String? = null
    var limit: Int = 0
    var lang: String

    /**
     * Each new instance reads the current user's id at construction time and sets limit to 50, so
     * game_id and start stay 0 until the caller sets them.
     */
    init {
        val authManager: WGAuthManager = CoreContext.getAuthManager()
        tgp_id = authManager.userId
        limit = 50
        lang = "zh_CN"
    }
}

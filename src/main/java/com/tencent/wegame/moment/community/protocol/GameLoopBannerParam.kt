/*
 * Request body for GetGameLoopBannerService, giving a banner type and a game id.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class GameLoopBannerParam(val type: Long, val game_id: Long)

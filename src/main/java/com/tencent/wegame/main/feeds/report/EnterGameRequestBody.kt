package com.tencent.wegame.main.feeds.report

import android.support.annotation.Keep

/**
 * 进入游戏，上报请求body
 *
 * @param game_id 游戏id
 * @param area_id 分区id
 */
@Keep
class EnterGameRequestBody(val game_id: Int = 0, val area_id: Int = 0,
                           val type: Int = 0, val from: Int = 0)

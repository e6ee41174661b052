package com.tencent.wegame.moment.helper

import android.support.annotation.Keep

/**
 * Names one focus area in a request by type, area id and game id.
 */
@Keep
data class Area constructor(
        val type: Int,

        val area_id: Long,

        val game_id: Long
)

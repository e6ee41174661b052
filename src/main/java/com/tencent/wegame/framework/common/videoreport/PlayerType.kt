/*
 * Player implementations, reported by name under player_type in buildPlayerProperties.
 */
package com.tencent.wegame.framework.common.videoreport

import android.support.annotation.Keep

@Keep
enum class PlayerType {
    ijk, tvk, txcloud
}

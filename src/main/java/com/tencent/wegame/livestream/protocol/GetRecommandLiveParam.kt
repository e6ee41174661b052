/*
 * Data class holding a game id and an item count, with equality and copy generated from both.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class GetRecommandLiveParam(var game_id: Int, var count: Int)

/*
 * Request body carrying one game id, 0 unless the caller sets it.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class GetLiveGameJumpParam(var game_id: Int = 0)

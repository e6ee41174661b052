/*
 * Read-only pair of a game id and its description text.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class DevepGame(val desc: String, val gameid: String)

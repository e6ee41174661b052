/*
 * Names reported events, each carrying the string code that is sent for it.
 */
package com.tencent.wegame.framework.common.videoreport

import android.support.annotation.Keep

@Keep
enum class Event(val value: String) {
    wg_play_duration("99001003")
}

/*
 * Activity payload of a pull-down item, referenced by PullDownGameData.type_activity, with every
 * field nullable and starting null.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownActivityData {
    var button_text: String? = null
    var jump_scheme: String? = null
    var game_activity_name: String? = null
    var activity_text: String? = null
    var activity_time_title: String? = null
    var game_id: String? = null
}

/*
 * One tab entry: a Long game_id and a game_name, decoded by property name.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
class TabsData {
    var game_id:Long = 0
    var game_name:String = ""
}

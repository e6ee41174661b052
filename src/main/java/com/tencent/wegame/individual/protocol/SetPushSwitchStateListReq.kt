/*
 * Request body that sends the switches under switch_list, each one as switch_type and
 * switch_state.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SetPushSwitchStateListReq {
    @SerializedName("switch_list")
    var stateList : List<PushSwitchState> = ArrayList<PushSwitchState>();
}

/*
 * A single push switch, serialized as switch_type and switch_state; state 1 means push is allowed.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PushSwitchState {
    @SerializedName("switch_type")
    var type = -1;
    @SerializedName("switch_state")
    var state = 1

    fun getPushAllowed() = state == 1;

    fun getTitle() : String {
        return (pushSwitchTitles.get(type, Pair("", "")) as Pair<String, String>).first;
    }
    fun getSubtitle() : String{
        return (pushSwitchTitles.get(type, Pair("", "")) as Pair<String, String>).second;
    }

    fun toggle(){
        // Swaps 1 and 0; any other value becomes 1 minus itself, e.g. 2 gives -1.
        state = 1 - state;
    }
}

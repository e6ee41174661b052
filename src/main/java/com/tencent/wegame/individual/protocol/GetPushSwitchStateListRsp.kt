/*
 * Reply that adds the switch_list array to the fields inherited from Result.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GetPushSwitchStateListRsp : Result() {
    @SerializedName("switch_list")
    var stateList : List<PushSwitchState> = ArrayList<PushSwitchState>()

    // only switches that have a known title
    fun getSupportedStateList() : List<PushSwitchState>{
        // A new list is returned and stateList is left untouched; switches whose getTitle() is
        // empty, including types that get the empty fallback pair, are dropped.
        val list = ArrayList<PushSwitchState>()
        stateList.forEach{
            if(it.getTitle().length > 0) list.add(it)
        }
        return list;
    }
}

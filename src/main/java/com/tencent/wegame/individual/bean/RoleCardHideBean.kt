/*
 * Role card labelled "hide", carrying a description text read from "desc".
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class RoleCardHideBean : RoleCardBean() {
    @SerializedName("desc")
    var desc: String = ""
}

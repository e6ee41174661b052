/*
 * Role card labelled "enter", recording whether the viewer is a guest.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class RoleCardEnterBean : RoleCardBean() {
    @SerializedName("is_guest")
    var isGuest: Boolean = false
}

/*
 * Title-list entry labelled "title_expanded", holding a count read from "num".
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class TitleExpandedBean : TitleBean() {
    @SerializedName("num")
    var num: Int = 0
}

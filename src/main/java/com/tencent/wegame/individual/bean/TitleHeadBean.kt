/*
 * Header entry labelled "title_head": user info, title counts and two nested title items.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.tencent.wegame.individual.protocol.GamerTitleListInfo

import com.google.gson.annotations.SerializedName

@Keep
class TitleHeadBean : TitleBean() {
    /**
     * Unannotated fields use their own names as JSON keys, which is Gson's default.
     */
    var id: Int = 0
    var user_icon: String = ""
    var user_name: String = ""
    @SerializedName("title_total")
    var title_total: Int = 0
    var light_total: Int = 0
    var set_on_title: GamerTitleListInfo.TitleItemBean? = null
    var preview_title: GamerTitleListInfo.TitleItemBean? = null
}

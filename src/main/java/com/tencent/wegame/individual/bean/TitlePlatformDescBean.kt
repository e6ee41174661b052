/*
 * Entry labelled "title_platform" carrying a platform name, detail text, rule heading and rule
 * description, all defaulting to empty strings.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class TitlePlatformDescBean : TitleBean() {

    @SerializedName("name")
    var name: String = ""

    @SerializedName("detail")
    var detail: String = ""

    @SerializedName("rule_title")
    var rule_title: String = ""

    @SerializedName("rule_desc")
    var rule_desc: String = ""

}

/*
 * Holds one operational activity entry that Gson fills from JSON. Each field is keyed by its
 * snake_case name and keeps an empty string when that key is absent.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OperateAcitiveInfo {

    @SerializedName("title")
    var title: String = ""

    @SerializedName("content_cover")
    var contentCover: String = ""

    @SerializedName("game_name")
    var gameName: String = ""

    @SerializedName("jump_url")
    var jumpUrl: String = ""

    @SerializedName("scheme")
    var scheme: String = ""

    @SerializedName("label")
    var label: String = ""
}

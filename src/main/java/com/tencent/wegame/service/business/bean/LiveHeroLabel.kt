/*
 * Gson bean for one hero filter of a live label.
 */
package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A hero filter under a live label (tab list filter); [selected] is the list's own state.
 */
@Keep
class LiveHeroLabel {
    @SerializedName("label_id")
    var id: String = ""

    @SerializedName("label_name")
    var name: String = ""

    @SerializedName("label_desc")
    var desc: String = ""

    @SerializedName("logo_url")
    var logoUrl: String = ""

    /**
     * Gson skips transient fields, so the selection is never read from or sent to the server and
     * starts false.
     */
    @Transient
    var selected: Boolean = false

    override fun toString(): String = "LiveHeroLabel{id=$id, name=$name, selected=$selected}"
}

/*
 * Holds the two live-tab ids that Gson reads from "live_tab_id" and "live_sec_tab_id"; both
 * default to empty. It parcels as two strings, and the CREATOR field is what Android's Parcel uses
 * to rebuild it.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicLiveTabExtra() : Parcelable {

    @SerializedName("live_tab_id")
    var liveTabId: String = ""
    @SerializedName("live_sec_tab_id")
    var liveTagId: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(liveTabId)
        parcel.writeString(liveTagId)
    }

    constructor(parcel: Parcel) : this() {
        // The read order matches writeToParcel: tab id first, then tag id.
        liveTabId = parcel.readString()!!
        liveTagId = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    class TopicLiveTabExtraCreator : Parcelable.Creator<TopicLiveTabExtra> {
        override fun createFromParcel(parcel: Parcel) = TopicLiveTabExtra(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicLiveTabExtra>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicLiveTabExtraCreator()
    }

}

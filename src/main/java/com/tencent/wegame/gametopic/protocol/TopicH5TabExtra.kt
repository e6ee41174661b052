/*
 * Wraps the single scheme string of a web tab. Gson maps the scheme key to url, and parceling
 * writes just that string.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicH5TabExtra() : Parcelable {
    /**
     * Must mirror writeToParcel, which writes only url.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
    }

    @SerializedName("scheme")
    var url: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicH5TabExtra> {
        override fun createFromParcel(parcel: Parcel): TopicH5TabExtra {
            return TopicH5TabExtra(parcel)
        }

        override fun newArray(size: Int): Array<TopicH5TabExtra?> {
            return arrayOfNulls(size)
        }
    }
}

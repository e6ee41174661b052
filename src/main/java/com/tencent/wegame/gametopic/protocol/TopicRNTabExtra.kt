/*
 * Wraps the single url string that Gson reads from the "scheme" key, empty by default. It parcels
 * as one string so that TopicRNTabBean can carry it through a Parcel.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicRNTabExtra() : Parcelable {
    @SerializedName("scheme")
    var url: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    constructor(parcel: Parcel) : this() {
        // url is non-null, so writeToParcel never writes null, and the assertion holds for parcels
        // this class wrote.
        url = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    class TopicRNTabExtraCreator : Parcelable.Creator<TopicRNTabExtra> {
        override fun createFromParcel(parcel: Parcel) = TopicRNTabExtra(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicRNTabExtra>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicRNTabExtraCreator()
    }

}

/*
 * Entrance model that Gson fills from the entrance_* keys. It can also be sent in a Parcel as five
 * strings.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicEntrance() : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them: name, left icon, right icon,
     * color, scheme. Any change to one order must be mirrored in the other, or the fields shift
     * into each other.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        leftIconPicUrl = parcel.readString()
        rightIconPicUrl = parcel.readString()
        colorText = parcel.readString()
        intent = parcel.readString()
    }

    @SerializedName("entrance_name")
    var name: String = ""

    @SerializedName("entrance_licon")
    var leftIconPicUrl: String = ""

    @SerializedName("entrance_ricon")
    var rightIconPicUrl: String = ""

    @SerializedName("entrance_color")
    var colorText: String = ""

    @SerializedName("entrance_scheme")
    var intent: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(leftIconPicUrl)
        parcel.writeString(rightIconPicUrl)
        parcel.writeString(colorText)
        parcel.writeString(intent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it becomes the static field that Android's Parcelable
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TopicEntrance> {
        override fun createFromParcel(parcel: Parcel): TopicEntrance {
            return TopicEntrance(parcel)
        }

        override fun newArray(size: Int): Array<TopicEntrance?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A parcelable tag with id, name and type under the same JSON keys as the tab beans, and it can be
 * copied into a TopicTagBase. It parcels in the order id, name, type, which differs from the base
 * tab bean's order of type, id, name.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicTag() : Parcelable {

    @SerializedName("tag_id")
    var id: Int = 0

    @SerializedName("tag_name")
    var name: String = ""

    @SerializedName("tag_type")
    var type: Int = -1

    fun toTopicTagBase() = TopicTagBase().apply {
        id = this@TopicTag.id
        name = this@TopicTag.name
        type = this@TopicTag.type
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // The reads follow the writeToParcel order: id, name, type.
        id = parcel.readInt()
        name = parcel.readString()!!
        type = parcel.readInt()
    }

    class TopicTagCreator : Parcelable.Creator<TopicTag> {
        override fun createFromParcel(parcel: Parcel) = TopicTag(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicTag>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicTagCreator()
    }
}

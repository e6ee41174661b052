/*
 * Holds a feeds tab's tag and entrance lists. Gson fills them from tag_list and entrances, and
 * parceling writes them as two lists in a fixed order.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
class TopicFeedsTabExtra() : Parcelable {
    /**
     * readList appends into a fresh ArrayList. tags must be read before entrances to match
     * writeToParcel, and each class loader lets its elements be recreated.
     */
    constructor(parcel: Parcel) : this() {
        tags = ArrayList<TopicTag>().apply {
            parcel.readList(this, TopicTag::class.java.classLoader)
        }
        entrances = ArrayList<TopicEntrance>().apply {
            parcel.readList(this, TopicEntrance::class.java.classLoader)
        }
    }

    @SerializedName("tag_list")
    var tags: List<TopicTag> = emptyList()


    @SerializedName("entrances")
    var entrances: List<TopicEntrance> = emptyList()

    /**
     * An empty list is written with size zero and reads back as an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(tags)
        parcel.writeList(entrances)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicFeedsTabExtra> {
        override fun createFromParcel(parcel: Parcel): TopicFeedsTabExtra {
            return TopicFeedsTabExtra(parcel)
        }

        override fun newArray(size: Int): Array<TopicFeedsTabExtra?> {
            return arrayOfNulls(size)
        }
    }
}

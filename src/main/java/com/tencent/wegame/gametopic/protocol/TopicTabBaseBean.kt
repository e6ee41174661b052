/*
 * The base for topic tab beans. It holds the type, name and id that every tab shares, bases
 * equality on those three, and declares the fragment factories that subtypes provide. The
 * companion's Gson adapter factory reads "tag_type" to choose which subclass to instantiate.
 * Subclasses write their own data after super.writeToParcel and read it after the parcel
 * constructor, so the base fields always come first.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory
import java.util.Objects

@Keep
abstract class TopicTabBaseBean() : Parcelable {

    @SerializedName(TAB_TYPE_FIELD_NAME)
    var type: Int = -1

    @SerializedName("tag_name")
    var name: String = ""

    @SerializedName("tag_id")
    var id: Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TopicTabBaseBean) return false
        // Only the three base fields count, so subclass data such as extra has no effect on
        // equality. hashCode hashes the same three fields to stay consistent with this.
        return other.type == type && other.id == id && other.name == name
    }

    override fun hashCode(): Int {
        return Objects.hash(type, id, name)
    }

    fun toTopicTagBase() = TopicTagBase().apply {
        id = this@TopicTabBaseBean.id
        name = this@TopicTabBaseBean.name
        type = this@TopicTabBaseBean.type
    }

    abstract fun buildTabFragment(): Fragment

    /**
     * Defaults to no wrapper. The null and RN tab beans override it to supply a nested wrapper.
     */
    open fun buildTabWrapperFragment(): Fragment? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        id = parcel.readInt()
        name = parcel.readString()!!
    }

    companion object {
        const val TAB_TYPE_FIELD_NAME = "tag_type"
        const val TAB_TYPE_FEEDS = 0
        const val TAB_TYPE_LIVE = 1
        const val TAB_TYPE_H5 = 2
        const val TAB_TYPE_RN = 3
        const val TAB_TYPE_NULL = "null"

        // Picks the concrete tab bean class from the tag_type field
        val gsonTypeAdapterFactory =
                RuntimeTypeAdapterFactory.of(TopicTabBaseBean::class.java, TAB_TYPE_FIELD_NAME).run {
                    // The integer type constants are registered as strings, so a "tag_type" of 1
                    // selects TopicLiveTabBean, while the label "null" selects TopicNullTabBean.
                    registerSubtype(TopicNullTabBean::class.java, TAB_TYPE_NULL)
                    registerSubtype(TopicFeedsTabBean::class.java, TAB_TYPE_FEEDS.toString())
                    registerSubtype(TopicLiveTabBean::class.java, TAB_TYPE_LIVE.toString())
                    registerSubtype(TopicH5TabBean::class.java, TAB_TYPE_H5.toString())
                    registerSubtype(TopicRNTabBean::class.java, TAB_TYPE_RN.toString())
                }
    }

}

/*
 * Feeds-tab kind of TopicTabBaseBean: its tag_feeds object holds tags and entrances, and
 * buildTabFragment returns a GameTopicFeedsWrapperFragment.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.gametopic.home.GameTopicFeedsWrapperFragment

@Keep
class TopicFeedsTabBean : TopicTabBaseBean {
    constructor() : super()

    /**
     * super(parcel) consumes the base fields first. extra is read after them because writeToParcel
     * writes it after super.writeToParcel. The class loader lets the nested Parcelable be
     * recreated.
     */
    constructor(parcel: Parcel) : super(parcel) {
        extra = parcel.readParcelable(TopicFeedsTabExtra::class.java.classLoader)
    }

    @SerializedName("tag_feeds")
    var extra: TopicFeedsTabExtra = TopicFeedsTabExtra()

    override fun buildTabFragment(): Fragment {
        return GameTopicFeedsWrapperFragment()
    }

    /**
     * tags and entrances both delegate to extra, so replacing extra changes what both return.
     */
    val tags: List<TopicTag>
        get() = extra.tags

    val entrances: List<TopicEntrance>
        get() = extra.entrances

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(extra, flags)
    }

    companion object CREATOR : Parcelable.Creator<TopicFeedsTabBean> {
        override fun createFromParcel(parcel: Parcel): TopicFeedsTabBean {
            return TopicFeedsTabBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicFeedsTabBean?> {
            return arrayOfNulls(size)
        }
    }
}

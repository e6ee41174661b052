/*
 * Models a topic tab that shows live streams. Gson fills extra from the "tag_live" object, and the
 * two id getters read through to it. buildTabFragment asks the live-stream service found through
 * ServiceLocator for the fragment. Parceling writes the base fields first and then extra as a
 * nested parcelable, and the parcel constructor reads them back in that same order.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import app.service2.ServiceLocator
import com.tencent.wegame.service.business.LiveStreamServiceProtocol

@Keep
class TopicLiveTabBean : TopicTabBaseBean {

    @SerializedName("tag_live")
    var extra: TopicLiveTabExtra = TopicLiveTabExtra()

    val liveTabId
        get() = extra.liveTabId

    val liveTagId
        get() = extra.liveTagId

    constructor() : super()

    // An empty tag id is passed on as null
    override fun buildTabFragment(): Fragment = ServiceLocator.get(LiveStreamServiceProtocol::class.java).createLiveFragment(liveTabId, liveTagId.takeIf { it.isNotEmpty() })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(extra, flags)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // This must mirror writeToParcel: super reads the base fields first, then extra follows.
        extra = parcel.readParcelable(TopicLiveTabExtra::class.java.classLoader)!!
    }

    class TopicLiveTabBeanCreator : Parcelable.Creator<TopicLiveTabBean> {
        override fun createFromParcel(parcel: Parcel) = TopicLiveTabBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicLiveTabBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicLiveTabBeanCreator()
    }

}

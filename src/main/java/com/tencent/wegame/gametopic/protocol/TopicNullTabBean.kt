/*
 * A tab bean registered under the "null" type label, with no fields beyond the base ones. For its
 * content it builds a GameTopicNullTabFragment. It overrides the base default of no wrapper and
 * supplies a GameTopicNestedWrapperFragment. Parceling is wholly inherited from the base class.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.tencent.wegame.gametopic.home.GameTopicNestedWrapperFragment
import com.tencent.wegame.gametopic.home.GameTopicNullTabFragment

@Keep
class TopicNullTabBean : TopicTabBaseBean {

    constructor() : super()

    override fun buildTabFragment(): Fragment = GameTopicNullTabFragment()

    override fun buildTabWrapperFragment(): Fragment = GameTopicNestedWrapperFragment()

    constructor(parcel: Parcel) : super(parcel)

    class TopicNullTabBeanCreator : Parcelable.Creator<TopicNullTabBean> {
        override fun createFromParcel(parcel: Parcel) = TopicNullTabBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicNullTabBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicNullTabBeanCreator()
    }

}

/*
 * A tab bean for React Native tabs. Gson fills extra from "tag_rn", and extra's "scheme" value is
 * exposed as url. buildTabFragment creates a WGRNFragment and passes it the url's query parameters
 * as arguments, and the tab also gets a nested wrapper fragment. Parceling writes the base fields
 * and then extra, and reads them back in that order.
 */
package com.tencent.wegame.gametopic.protocol

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.framework_rn.WGRNFragment
import com.tencent.wegame.gametopic.home.GameTopicNestedWrapperFragment
import org.jetbrains.anko.bundleOf

@Keep
class TopicRNTabBean : TopicTabBaseBean {

    @SerializedName("tag_rn")
    var extra: TopicRNTabExtra = TopicRNTabExtra()

    val url: String
        get() = extra.url

    constructor() : super()

    override fun buildTabFragment(): Fragment {
        val fragment = WGRNFragment()
        // The url's query parameters become the fragment's arguments
        Uri.parse(url).let {
            val names = it.queryParameterNames
            names?.associateWith { name ->
                it.getQueryParameter(name)
            }?.map { entry -> entry.key to entry.value }?.toTypedArray()?.let { params ->
                fragment.arguments = bundleOf(*params)
            }
        }
        return fragment
    }

    override fun buildTabWrapperFragment(): Fragment = GameTopicNestedWrapperFragment()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(extra, flags)
    }

    constructor(parcel: Parcel) : super(parcel) {
        extra = parcel.readParcelable(TopicRNTabExtra::class.java.classLoader)!!
    }

    class TopicRNTabBeanCreator : Parcelable.Creator<TopicRNTabBean> {
        override fun createFromParcel(parcel: Parcel) = TopicRNTabBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TopicRNTabBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TopicRNTabBeanCreator()
    }

}

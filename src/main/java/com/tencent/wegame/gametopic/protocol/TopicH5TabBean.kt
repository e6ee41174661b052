/*
 * Web-tab kind of TopicTabBaseBean: its tag_h5 object carries a scheme string, which
 * buildTabFragment passes to a new WebViewFragment as its url. Parceling appends that extra after
 * the base fields.
 */
package com.tencent.wegame.gametopic.protocol

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.WebViewFragment
import org.jetbrains.anko.bundleOf

@Keep
class TopicH5TabBean : TopicTabBaseBean {
    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        extra = parcel.readParcelable(TopicH5TabExtra::class.java.classLoader)
    }

    @SerializedName("tag_h5")
    var extra: TopicH5TabExtra = TopicH5TabExtra()

    /**
     * Every call creates a new fragment. The url is read from extra at call time, and
     * allow_refresh and nested are passed as the Int 1.
     */
    override fun buildTabFragment(): Fragment {
        val fragment = WebViewFragment()
        fragment.arguments = bundleOf(
                "url" to url,
                "allow_refresh" to 1,
                "nested" to 1
        )
        return fragment
    }

    val url: String
        get() = extra.url

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(extra, flags)
    }

    companion object CREATOR : Parcelable.Creator<TopicH5TabBean> {
        override fun createFromParcel(parcel: Parcel): TopicH5TabBean {
            return TopicH5TabBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicH5TabBean?> {
            return arrayOfNulls(size)
        }
    }
}

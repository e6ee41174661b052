/*
 * Tab that shows a web page. Gson reads its address from h5_url, and buildTabFragment opens that
 * address in a WebViewFragment.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.WebViewFragment
import com.tencent.wegame.service.business.bean.TabBaseBean
import org.jetbrains.anko.bundleOf
import java.util.Objects

@Keep
class H5TabBean : TabBaseBean() {
    @SerializedName("h5_url")
    var webUrl = ""

    override fun buildTabFragment(): Fragment {
        return WebViewFragment().apply {
            // The fragment receives the address under the url argument key. An empty webUrl is
            // passed on as is.
            arguments = bundleOf("url" to webUrl)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two tabs are equal only if the base fields match and both are H5TabBean with the same
        // URL.
        return super.equals(other) && other is H5TabBean
                && other.webUrl == webUrl
    }

    override fun hashCode(): Int {
        // hashCode mixes the same two parts that equals compares, so equal tabs hash alike.
        return Objects.hash(super.hashCode(), webUrl)
    }

    override fun toString(): String {
        // Any exception during conversion to JSON yields an empty string instead of propagating.
        return try {
            CoreContext.getEventDispatcher().toJson(this)
        } catch (e: Exception) {
            ""
        }
    }
}

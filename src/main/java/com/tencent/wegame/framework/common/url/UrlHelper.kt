/*
 * Prefixes https: to a URL starting with //; null, empty and other URLs come back unchanged.
 */
package com.tencent.wegame.framework.common.url

import android.text.TextUtils

open class UrlHelper {


    companion object Normalizer {

        fun addHttpsPrefix(url: String?): String? {
            if (!TextUtils.isEmpty(url)) {
                if (url!!.startsWith("//")) {
                    return "https:" + url
                }
            }

            return url
        }
    }

}

package com.tencent.wegame.moment.util

import android.text.TextUtils

class UrlUtils {

    companion object {
        fun ensureHttpScheme(url: String?): String? {
            var url = url
            if (!TextUtils.isEmpty(url)) {
                // isEmpty returned false, so url is non-null here and !! does not throw.
                if (!url!!.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }
            }
            return url
        }
    }
}

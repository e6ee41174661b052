/*
 * A matcher that can also open the URL, given Intent flags.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context

interface UrlJumper : UrlMatcher {

    fun jump(context: Context, url: String, extraFlags: Int)

}

/*
 * Decides whether a handler accepts a URL; OpenSDK uses the first matcher that does.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context

interface UrlMatcher {

    fun matches(context: Context, url: String): Boolean

}

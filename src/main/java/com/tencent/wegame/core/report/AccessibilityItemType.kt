/*
 * OkHttp interceptor that adds a Cookie header. The cookie is built from the current auth type (or
 * "visit" when the auth manager reports none) and from the process name.
 */
package com.tencent.wegame.core.report

import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.CoreInitializer
import com.tencent.wegame.framework.common.url.CookieUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's login cookie with each report request, as the app's own API clients do.
 */
class AccessibilityItemType : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val authType = CoreContext.getAuthManager().authType?.toString() ?: "visit"
        val cookie = CookieUtils.buildCookie(AppContextHolder2.onKickOff(), authType, CoreInitializer.getProcessName())
            ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().addHeader("Cookie", cookie).build())
    }
}

/*
 * Checks the session service for a logged-in user and opens the login page through the app's own
 * URL scheme.
 */
package com.tencent.wegame.comment

import android.app.Activity
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegamex.service.business.SessionServiceProtocol

object LoginHelper {
    fun isLoggedIn(): Boolean {
        return ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()
    }

    fun openLoginPage(activity: Activity?) {
        // activity must not be null, or !! throws; the URL is the scheme string resource followed
        // by "://app_login".
        OpenSDK.getInstance().handle(activity!!, "${activity.resources?.getString(R.string.app_page_scheme)}://app_login")
    }
}

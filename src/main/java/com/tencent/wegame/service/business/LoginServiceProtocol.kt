/*
 * Declares a service handle for login. It covers setup with an app id and key, forced-login
 * prompts, logout, clearing the session, ticket requests and a kick-off dialog.
 */
package com.tencent.wegame.service.business

import android.app.Activity
import android.content.Context
import app.service2.ServiceHandle
import java.util.Properties

interface LoginServiceProtocol : ServiceHandle {

    fun init(appId: String, appKey: String)

    /**
     * Like the two-argument init, but adds an optional callback that receives a result string and
     * properties.
     */
    fun init(appId: String, appKey: String, callback: LoginCallback?)

    fun askToForceLogin(ctx: Context, callback: ForceLoginCallback?)

    fun askToForceLogin(ctx: Context, force: Boolean, callback: ForceLoginCallback?)

    fun logout()

    fun clearSession()

    fun tryRequestWt()

    fun requestWTExtraTickets(context: Context)

    fun showKickOffDialogHelper(activity: Activity)

    interface LoginCallback {

        fun onResult(result: String, properties: Properties)
    }
}

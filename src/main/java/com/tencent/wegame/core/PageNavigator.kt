/*
 * Opens pages from a URI or a host by building an Intent and starting it from the given Context.
 * openUri is open without extras, and openByHost forms the link from the app page scheme resource.
 * openAfterLogin asks the session service first; when the user is logged out, it opens the person
 * page only after a forced login reports success.
 */
package com.tencent.wegame.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

object PageNavigator {
    @JvmStatic
    fun open(context: Context, uri: String, bundle: Bundle?) {
        if (TextUtils.isEmpty(uri)) return

        val parse = Uri.parse(uri)
        Log.i("scopetest", "scheme:${parse.scheme} host:${parse.host} $uri")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        if (bundle != null) {
            intent.putExtras(bundle)
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the new page in its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the page registered under [host] for the app's own scheme.
     */
    @JvmStatic
    fun openByHost(context: Context, host: String) {
        if (TextUtils.isEmpty(host)) return

        // The intent has no action, so the data URI alone decides which activity resolves it; for
        // example, host "settings" gives "<scheme>://settings".
        val intent = Intent()
        intent.data = Uri.parse("${context.getString(R.string.app_page_scheme)}://${host}")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openUri(context: Context, uri: String) {
        open(context, uri, null)
    }


    @JvmStatic
    fun openAfterLogin(context: Context, id: String) {
        val handler = ServiceLocator.get(SessionServiceProtocol::class.java)!!
        if (!handler.isUserLoggedIn()) {
            val loginServiceProtocol = ServiceLocator.get(LoginServiceProtocol::class.java)
            loginServiceProtocol.askToForceLogin(context, object : ForceLoginCallback {
                override fun onDecision(success: Boolean) {
                    if (success) {
                        openPersonPage(context, id)
                    }
                }

            })
        } else {
            openPersonPage(context, id)
        }
    }

    fun openPersonPage(context: Context, id: String) {
        // For id "123" this builds "<scheme>://person_page?userId=123". The context is cast to
        // Activity, so callers must pass an Activity here.
        val uri = Uri.Builder().scheme(context.resources.getString(R.string.app_page_scheme))
        uri.authority("person_page").appendQueryParameter("userId", id)
        OpenSDK.peekInstance().handle(context as Activity, uri.build().toString())
    }
}

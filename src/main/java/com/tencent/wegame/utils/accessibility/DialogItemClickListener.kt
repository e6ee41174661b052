/*
 * Handles a tap forwarded from the dialog. A user who is not authorized is sent to the login
 * screen. An authorized user gets an app_expose page URI opened through OpenSDK. The position and
 * item are not read, so every row leads to the same page.
 */
package com.tencent.wegame.utils.accessibility

import android.app.Activity
import android.net.Uri
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.login.LoginActivity

class DialogItemClickListener(
    private val mActivity: Activity,
    private val uuid: String?,
    private val type: String,
    private val reason: String?,
    private val mDialog: AccessibilityDialog
) : AccessibilityDialog.OnItemClickListener {

    override fun onItemClick(position: Int, accessibilityItem: AccessibilityItem) {
        val loginServiceProtocol = CoreContext.getAuthManager()
        if (!loginServiceProtocol.isAuthorized()) {
            // 跳转登录
            LoginActivity.launch(mActivity, useDarkMode = false)
        } else {
            OpenSDK
                .peekInstance()
                .handle(
                    mActivity,
                    Uri.Builder()
                        .scheme(mActivity.getString(R.string.app_page_scheme))
                        .authority("app_expose")
                        .appendQueryParameter("uuid", uuid)
                        .appendQueryParameter("type", type)
                        .apply { reason?.let { appendQueryParameter("reason", it) } }
                        .build()
                        .toString()
                )
        }
        // Runs after either branch, so the dialog closes even when the user is only sent to log
        // in.
        mDialog.dismiss()
    }
}

/*
 * Reads login state from the registered session service. It can also open LoginActivity when the
 * user is not logged in.
 */
package com.tencent.wegame.login

import android.content.Context
import app.service2.ServiceLocator
import com.tencent.wegamex.service.business.SessionServiceProtocol
import org.jetbrains.anko.startActivity

object LoginStateHelper {

    /**
     * 当前用户是否登录
     */
    fun isUserLoggedIn(): Boolean {
        return ServiceLocator.get(SessionServiceProtocol::class.java).isUserLoggedIn()
    }

    /**
     * 检查是否当前已登录, 没登录会跳转到登录页面
     */
    fun checkLoginOrRedirect(context: Context?): Boolean {
        val isLoggedIn = isUserLoggedIn()
        // With a null context the redirect is skipped and false is still returned. The result is
        // the state before any redirect.
        if (!isLoggedIn && context != null) {
            context.startActivity<LoginActivity>()
        }
        return isLoggedIn
    }
}

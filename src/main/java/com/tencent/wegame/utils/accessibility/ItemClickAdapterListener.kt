/*
 * Sits between the adapter and the dialog's outer listener. It holds back a tap on the report item
 * by a logged-out user until login succeeds. Every other tap goes straight through.
 */
package com.tencent.wegame.utils.accessibility

import android.text.TextUtils
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

/**
 * 内层点击事件
 */
class ItemClickAdapterListener<Data>(val dialog: AccessibilityDialog) :
    BaseRecyclerAdapter.OnItemClickListener<AccessibilityItem> {

    override fun onItemClick(position: Int, item: AccessibilityItem) {
        // The report row is recognised only by comparing its title with the report_txt string, so
        // that item's title must use exactly that text.
        if (TextUtils.equals(item.title, ResourceUtils.getString(R.string.report_txt)) &&
            !ServiceLocator
                .getService(SessionServiceProtocol::class.java)
                .isUserLoggedIn()
        ) {
            // 强制登录
            // 如果登录成功，则回调至外层listener
            val loginServiceProtocol = ServiceLocator.getService(LoginServiceProtocol::class.java)
            // The callback keeps position and item, and forwards them once the login result
            // arrives.
            loginServiceProtocol.askToForceLogin(dialog.context, LoginResultCallback(this, position, item))
        } else {
            dialog.listenerOf()?.onItemClick(position, item)
        }

    }
}

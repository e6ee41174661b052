/*
 * Empty-list item for the followed-moments feed that turns the empty page into a login prompt once
 * the list has loaded and the presenter's userId is 0. The prompt's action asks the login service
 * to force a login and reports an expose event, and the page is hidden if the login callback
 * reports true. The icon is cleared and the button text is replaced.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DslListViewIds
import com.tencent.wegame.framework.dslist.EmptyListItem
import com.tencent.wegame.listkit.core.ContextKeys as PresenterIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator

class FollowEmptyItem(context: Context) : EmptyListItem(context) {

    /** The login prompt replaces the empty page only once the list has loaded (not while it loads). */
    private val showLoginHint: Boolean
        get() = sizeEnabled && !autoSize

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        // Not logged in: turn the empty page into a login prompt
        if ((getExtra<Any?>(PresenterIds.PRESENTER) as OwnerMomentListPresenter).userId == 0L && showLoginHint) {
            val pageHelper = PageHelper(
                viewHolder.findView(DslListViewIds.page_helper_root_view)
            )

            pageHelper.showEmpty(
                -1,
                ResourceUtils.getString(MomentStrings.follow_moment_empty_item)
            ) {
                val loginServiceProtocol = ServiceLocator.get(
                    LoginServiceProtocol::class.java
                )
                // The handler keeps this bind's pageHelper, so a positive decision hides the page
                // that showed the prompt.
                loginServiceProtocol.askToForceLogin(
                    context,
                    false,
                    LoginResultHandler(pageHelper)
                )
                ExposeReporter.traceEvent("01004006")
            }
            (viewHolder.findView(DslListViewIds.empty_icon_view) as ImageView).setImageResource(
                0
            )
            (viewHolder.findView(DslListViewIds.empty_retry_btn_view) as TextView).text =
                ResourceUtils.getString(MomentStrings.t_g_p_setting_activity_11)
        }
    }

    /**
     * Hides the prompt only when onDecision reports true; on false the login prompt stays visible.
     */
    private class LoginResultHandler(private val pageHelper: PageHelper) :
        ForceLoginCallback {
        override fun onDecision(b: Boolean) {
            if (b) {
                pageHelper.hide()
            }
        }
    }
}

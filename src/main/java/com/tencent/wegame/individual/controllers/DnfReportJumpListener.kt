/*
 * Handles a click on a role card's report entry for gameid 1, the id whose card clicks the
 * controller sends to dnf_role_card. It records trace event 16008004, opens the app's web page
 * with the card's report_jump_url, then hides the card's paper_out_layout. The controller's
 * context must be an Activity, or the casts throw ClassCastException.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

internal class DnfReportJumpListener(
        private val adapter: GameRoleListAdapter,
        private val data: GamerCharacterInfo.CharacterInfoData,
        private val itemView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        val reportApi = ServiceLocator.getService(ReportServiceProtocol::class.java)
        val prop = Properties()
        prop.put("gameid", 1)
        prop.put("isself", if (!adapter.controller.isSelf) 1 else 0)
        reportApi.traceEvent((adapter.controller.context as Activity), "16008004", prop)
        // The scheme is read from a string resource and the authority is fixed to web.
        // appendQueryParameter percent-encodes the report URL, and a null report_jump_url still
        // sends an empty url parameter.
        val uri = Uri.Builder()
                .scheme(adapter.controller.context.resources.getString(StringResources.app_page_scheme))
        uri.authority("web")
                .appendQueryParameter("url", data.report_jump_url ?: "")
        PageNavigator.openUri((adapter.controller.context as Activity), uri.build().toString())

        // This runs after navigation starts, so the report strip disappears on this card only.
        val paperLayout = itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout)
        paperLayout.visibility = View.GONE
    }
}

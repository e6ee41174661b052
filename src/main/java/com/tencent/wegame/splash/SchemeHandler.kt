/*
 * Checks an incoming app link and records a tracking event for certain pages. The string is parsed
 * as a Uri. Its scheme must equal either the current or the old page-scheme resource. Only the
 * hosts moment_detail and reply_comment then lead to a report, and every other host is ignored.
 */
package com.tencent.wegame.splash

import android.content.Context
import android.net.Uri
import app.log2.Logger
import app.service2.ServiceLocator
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

object SchemeHandler {
    /**
     * getString never returns null here, so a link without a scheme never matches.
     */
    private fun isKnownScheme(context: Context, scheme: String?): Boolean {
        return context.getString(R.string.app_page_scheme) == scheme || context.getString(
            R.string.app_page_scheme_old) == scheme
    }

    fun handle(context: Context, scheme: String) {
        // One try covers parsing, the service lookup and the report, so any Throwable is logged
        // and swallowed instead of reaching the caller.
        try {
            val uri = Uri.parse(scheme)
            val scheme_scheme = uri.scheme

            if (isKnownScheme(context, scheme_scheme)) {
                val mainSchemeFlag = uri.host
                mainSchemeFlag?.let{
                    when(it){
                        "moment_detail","reply_comment" -> {
                            val service = ServiceLocator.getService(ReportServiceProtocol::class.java)
                            val params = Properties()
                            params.setProperty("scheme", scheme)
                            // Sends the whole original link, not just the host, as the scheme
                            // property under a fixed event id.
                            service.traceEvent(context, "08005005", params)
                        }
                        else -> {}
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.printException(e)
        }

    }
}

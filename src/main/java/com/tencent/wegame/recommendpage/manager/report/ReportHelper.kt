/*
 * Sends tracking events through the report service looked up by ServiceLocator. Each method passes
 * its own fixed event id; reportAreaType and reportAreaGame also send a Properties map.
 */
package com.tencent.wegame.recommendpage.manager.report

import android.content.Context
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

object ReportHelper {
    fun reportAreaType(context: Context, type: Int) {
        val properties = Properties()
        // type is stored as its decimal string, e.g. 3 becomes "3".
        properties.setProperty("type", type.toString())
        ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "01002006", properties)
    }

    fun reportExposure(context: Context) {
        ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "01002005")
    }

    fun reportClick(context: Context) {
        ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "01002008")
    }

    fun reportAreaGame(context: Context, areaId: Int, gameId: Int) {
        val properties = Properties()
        // Zero ids are left out, so a call with both ids 0 sends an empty Properties.
        if (0 != areaId) {
            // put stores the Int itself, unlike setProperty in reportAreaType, which stores a
            // string.
            properties.put("area_id", areaId)
        }
        if (0 != gameId) {
            properties.put("game_id", gameId)
        }
        ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "01002007", properties)
    }
}

/*
 * Sends tab reporting events for the topic page through the report service. Each function builds
 * the same five properties from the game, topic, tab id, tab type and tab position. Begin and End
 * send the tab_duration code through traceEventStart and traceEventEnd, and Selected sends the
 * tab_switch code as a single event.
 */
package com.tencent.wegame.gametopic

import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

object TabReport {

/**
 * Opens a tab_duration event with the same properties that reportTabDurationEnd sends when it
 * closes it.
 */
fun reportTabDurationBegin(gameId: Long, topicId: String, tabId: String, tabType: Int, tabPos: Int) {
    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventStart(ContextHolder.getApplicationContext(), Event.tab_duration.value, Properties().apply {
        this.setProperty(Property.game_id.name, gameId.toString())
        this.setProperty(Property.topic_id.name, topicId)
        this.setProperty(Property.tab_id.name, tabId)
        this.setProperty(Property.tab_type.name, tabType.toString())
        // Positions are reported 1-based, so the first tab at tabPos 0 is sent as "1".
        this.setProperty(Property.tab_pos.name, (tabPos + 1).toString())
    })
}

fun reportTabDurationEnd(gameId: Long, topicId: String, tabId: String, tabType: Int, tabPos: Int) {
    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEventEnd(ContextHolder.getApplicationContext(), Event.tab_duration.value, Properties().apply {
        this.setProperty(Property.game_id.name, gameId.toString())
        this.setProperty(Property.topic_id.name, topicId)
        this.setProperty(Property.tab_id.name, tabId)
        this.setProperty(Property.tab_type.name, tabType.toString())
        this.setProperty(Property.tab_pos.name, (tabPos + 1).toString())
    })
}

/**
 * Sends a one-off tab_switch event when a tab is picked.
 */
fun reportTabSelected(gameId: Long, topicId: String, tabId: String, tabType: Int, tabPos: Int) {
    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), Event.tab_switch.value, Properties().apply {
        this.setProperty(Property.game_id.name, gameId.toString())
        this.setProperty(Property.topic_id.name, topicId)
        this.setProperty(Property.tab_id.name, tabId)
        this.setProperty(Property.tab_type.name, tabType.toString())
        this.setProperty(Property.tab_pos.name, (tabPos + 1).toString())
    })
}
}

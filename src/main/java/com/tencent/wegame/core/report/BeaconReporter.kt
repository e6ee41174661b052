/*
 * Forwards a user-action event to Beacon's UserAction, always passing false for the last two
 * flags.
 */
package com.tencent.wegame.core.report

import com.tencent.beacon.event.UserAction

object BeaconReporter {

    fun reportUserAction(
        eventName: String,
        success: Boolean,
        costTime: Long,
        returnCode: Long,
        param: Map<String, String>
    ) {
        UserAction.onUserAction(eventName, success, costTime, returnCode, param, false, false)
    }
}

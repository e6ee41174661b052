/*
 * Request body for GetGameConfigService. Besides the game id and source passed in, each instance
 * fills tgpid with the current session user id when it is built.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import app.device2.StringUtils.parseLong
import com.tencent.wegamex.service.business.SessionServiceProtocol

import app.service2.ServiceLocator

@Keep
class GameConfigParam(val game_id: Int, val from: Int) {
    var tgpid: Long

    /**
     * This runs inside the constructor, so ServiceLocator must be able to return a
     * SessionServiceProtocol whenever a GameConfigParam is created.
     */
    init {
        val sessionService = ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java)
        // userId() gives a string, which parseLong turns into the Long stored as tgpid.
        this.tgpid = parseLong(sessionService.userId())
    }
}

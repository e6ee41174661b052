/*
 * Carries a game id and server address, defaulting to -1 and an empty IP.
 */
package com.tencent.motegame.channel

class LaunchGameEvent {
    var gameId: Int = -1
    var ip: String? = ""
    var port: Int? = -1

    override fun toString(): String {
        return "LaunchGameEvent(gameId=$gameId, ip=$ip, port=$port)"
    }
}

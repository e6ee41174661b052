/*
 * Declares a service handle that sends a subscribe event for a game, then reports either
 * completion or an error string through SubscribeCallback.
 */
package com.tencent.wegame.service.business

import app.service2.ServiceHandle

interface GameSubscribeProtocol : ServiceHandle {

    fun sendSubscribeEvent(gameId: String, type: Int, callback: SubscribeCallback)


    interface SubscribeCallback {

        fun onComplete()

        fun onError(errorStr: String)
    }
}

package com.tencent.wegame.service.business

import lib.service.core.protocol.ServiceHandle

/**
 * Outcome arrives through the callback rather than a return value.
 */
interface GameSubscribeProtocol : ServiceHandle {

    fun sendSubscribeEvent(gameId: String, type: Int, callback: SubscribeCallback)


    interface SubscribeCallback {

        fun onComplete()

        fun onError(errorStr: String)
    }
}

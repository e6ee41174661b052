/*
 * Contract for receiving either a pulled-down game data result or an error code with a message.
 */
package com.tencent.wegame.gamestore

interface GameDataCallback {

    fun onSuccess(data: PullDownGameDataWrap)

    fun onFailure(code: Int, msg: String)
}

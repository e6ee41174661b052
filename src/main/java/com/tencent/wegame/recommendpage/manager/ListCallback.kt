/*
 * Declares a single callback carrying a success flag, a completion callback and an error message.
 */
package com.tencent.wegame.recommendpage.manager

internal interface ListCallback {

    fun onResult(success: Boolean, callback: OnDoneCallback, errMsg: String)
}

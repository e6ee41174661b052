/*
 * Declares a callback that receives the boolean decision from
 * LoginServiceProtocol.askToForceLogin.
 */
package com.tencent.wegame.service.business

interface ForceLoginCallback {

    fun onDecision(loginOrCancel: Boolean)
}

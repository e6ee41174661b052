/*
 * Receives the forced-login result and passes the saved position and item to the dialog's current
 * outer listener only if the user is now logged in; otherwise the tap is dropped.
 */
package com.tencent.wegame.utils.accessibility

import com.tencent.wegame.service.business.ForceLoginCallback

class LoginResultCallback(
    private val outer: ItemClickAdapterListener<*>,
    private val position: Int,
    private val accessibilityItem: AccessibilityItem
) : ForceLoginCallback {
    override fun onDecision(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            outer.dialog.listenerOf()?.onItemClick(position, this@LoginResultCallback.accessibilityItem)
        }
    }
}

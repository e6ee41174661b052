/*
 * Declares a service handle that shows an accessibility dialog over a given activity, taking a
 * title and two further strings.
 */
package com.tencent.wegame.service.business

import android.app.Activity
import app.service2.ServiceHandle

interface AccessibilityServiceProtocol : ServiceHandle {

    fun showAccessibilityDialog(activity: Activity, title: String, decModel: String, ysBrand: String)
}

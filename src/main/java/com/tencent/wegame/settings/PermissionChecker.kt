/*
 * Opens the system's app-details screen for the given package.
 */
package com.tencent.wegame.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Sends the user to the system's page of this app, where its permissions are granted or taken
 * back.
 */
class PermissionChecker(private val activity: Activity, private val packageName: String) {
    fun openSettings() {
        // A "package:" URI is how this settings action picks the app to show.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        activity.startActivity(intent)
    }
}

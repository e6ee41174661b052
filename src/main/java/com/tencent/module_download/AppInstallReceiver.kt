/*
 * Switches a download button to its open-app state when a package-added broadcast arrives and the
 * app is confirmed installed. setButton must run before the broadcast, because without a button
 * nothing is scheduled.
 */
package com.tencent.module_download

import android.content.Context
import android.content.Intent
import app.log2.Logger
import com.tencent.wegame.framework.common.InstallReceiver
import com.tencent.wegame.framework.common.url.AppUtils
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager.ButtonState
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton

class AppInstallReceiver(private val context: Context, private val downloadItem: DownloadItem) : InstallReceiver.PackageChangeListener {
    private var button: WGProgressButton? = null


    override fun onPackageAdded(intent: Intent?) {
        // The package name is the scheme-specific part of the broadcast's package: URI, and it
        // stays null if the intent or its data is missing.
        val packageName = intent?.getData()?.getSchemeSpecificPart()
        logger.info("packageName: $packageName")
        // The install check runs one second later on the button's view queue. The local copy lets
        // the nullable field be smart-cast.
        button?.postDelayed({
            val button = button
            if (AppUtils.isAppInstalled(context, packageName) && button != null) {
                DownloadItem.clearInstallObserver(button)
                downloadItem.updateState(ButtonState.OPEN_APP, button)
            }
        }, 1000L)
    }

    fun setButton(button: WGProgressButton) {
        this.button = button
    }

    override fun onPackageRemoved(intent: Intent?) {
    }

    override fun onPackageReplaced(intent: Intent?) {
    }


    companion object {
        private val logger = Logger.TaggedLogger("InstallReceiver")
    }
}

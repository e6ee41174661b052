/*
 * Turns download-task callbacks into state and progress updates on one progress button, and
 * reports a finished download before offering installation. The owner sets the button, and
 * optionally the report parameters, before callbacks arrive; each callback then maps its task
 * event onto a DownloadItem button state.
 */
package com.tencent.module_download

import android.text.TextUtils
import app.res2.PriveZa.DownloadState
import app.res2.PriveZa.TaskCallback
import app.res2.PriveZaTask
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager.ButtonState
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton
import java.io.File

class DownloadButtonListener(private val downloadItem: DownloadItem) : TaskCallback {
    private var button: WGProgressButton? = null
    private var reportParam: ReportGameHelper.ReportGameParam? = null

    fun setButton(button: WGProgressButton) {
        this.button = button
    }

    fun setReportParam(reportParam: ReportGameHelper.ReportGameParam) {
        this.reportParam = reportParam
    }

    override fun onStart(task: PriveZaTask) {
    }

    override fun onPause(task: PriveZaTask?, type: Int) {
        button?.let { downloadItem.updateState(ButtonState.STOP_DOWNLOAD, it) }
    }

    override fun onError(task: PriveZaTask, type: Int) {
        downloadItem.setProgress(type)
        button?.let { downloadItem.showProgress(it) }
    }

    override fun onProgress(task: PriveZaTask, progress: Int) {
        // Unlike the other callbacks, this one dereferences the button directly, so setButton must
        // precede the first progress event.
        downloadItem.updateState(ButtonState.DOWNLOADING, button!!)
        downloadItem.setProgress(progress)
        button?.let { downloadItem.showProgress(it) }
    }

    override fun onFinish(task: PriveZaTask, file: File) {
        // These report fields are overwritten with fixed values just before sending, replacing
        // whatever the caller set.
        if (reportParam != null) {
            reportParam!!.area_id = 0
            reportParam!!.type = 100
            reportParam!!.from = 3
            ReportGameHelper.reportGame(reportParam!!)
        }
        downloadItem.setApkFile(file)
        // The APK file is stored on the item before the button is registered for install events
        // and switched to the install state.
        button?.let {
            DownloadItem.registerInstallObserver(it, downloadItem)
            downloadItem.updateState(ButtonState.INSTALL_APP, it)
        }
    }

    override fun onStateChange(task: PriveZaTask, state: DownloadState, msg: String) {
        // Without a button the whole state change, including its toast, is skipped. Only Pause and
        // None change the button; other states leave it unchanged.
        button?.let {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg)
            }
            if (state == DownloadState.Pause) {
                downloadItem.updateState(ButtonState.STOP_DOWNLOAD, it)
            } else if (state == DownloadState.None) {
                downloadItem.updateState(ButtonState.PREPARE_DOWNLOAD, it)
            }
        }
    }
}

/*
 * Drives one download or reservation WGProgressButton through its states and acts on its clicks.
 * bindTask resets per-binding fields and records the button's progress tag. For downloads it asks
 * PriveZa for the task's state and maps that state to a ButtonState. onButtonClick then branches
 * on actionType and currentState to download, install, launch or toggle a subscription. Every
 * visible change passes the shouldUpdateProgress check, which drops it once the button's tag no
 * longer matches the tag captured at binding. One DownloadButtonListener is created lazily and
 * handed whichever button is current.
 */
package com.tencent.module_download

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.InstallReceiver
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.AppUtils
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager.ButtonState
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton
import com.tencent.wegame.service.business.GameSubscribeProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import retrofit.cache.log.NetworkStatus as NetworkUtils
import app.res2.PriveZa
import app.res2.PriveZa.DownloadState
import app.res2.PriveZaTask
import app.service2.ServiceLocator
import java.io.File
import java.util.Properties

class DownloadItem(private var buttonUIController: ButtonStyleManager) {

    /**
     * Last state accepted by updateState; onButtonClick branches on it, and it is PREPARE_DOWNLOAD
     * before any binding.
     */
    private var currentState = ButtonState.PREPARE_DOWNLOAD

    private var stateListener: DownloadStateListener? = null;
    private var actionType = 0

    private var apkFile: File? = null
    private var progress: Int = 0
    /**
     * Value of the button's download_progress_tag captured in bindTask, or -1 when the tag was
     * absent; passed to shouldUpdateProgress as the expected tag.
     */
    private var boundProgress: Int = -1
    /**
     * Gate for onButtonClick: false after bindTask until the download-state query answers
     * (actionType 1) or the reservation label is set (actionType 2), so earlier clicks are
     * ignored.
     */
    private var reserved = false
    private var subscribed = false

    /**
     * Created on the first startDownload or downloadFromUrl call and reused afterwards, with its
     * button replaced on each bind or download.
     */
    private var taskListener: DownloadButtonListener? = null
    /**
     * May be null; trackEvent and trackSubscribeEvent then send nothing.
     */
    private val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)

    /**
     * Used by onButtonClick while DOWNLOADING; after the PriveZa call the button moves to
     * STOP_DOWNLOAD, subject to the same tag check as any updateState.
     */
    fun cancelDownload(button: WGProgressButton, url: String) {
        PriveZa.downloadUrl(button.context, url)
        updateState(ButtonState.STOP_DOWNLOAD, button)
    }

    fun setApkFile(apkFile: File) {
        this.apkFile = apkFile
    }

    fun setProgress(progress: Int) {
        this.progress = progress;
    }

    /**
     * Draws the stored progress as a float with empty text, only while the button still carries
     * the bound tag.
     */
    fun showProgress(button: WGProgressButton) {
        if (shouldUpdateProgress(button, boundProgress)) {
            button.setDownloadProgress("", progress.toFloat())
        }
    }

    fun showText(button: WGProgressButton, text: String) {
        if (shouldUpdateProgress(button, boundProgress)) {
            buttonUIController.setProgress(button, text, progress.toFloat())
        }
    }

    /**
     * The listener is notified and asked for text before the new state is stored; that text uses
     * the button's own progress, not the stored field. When the tag check fails nothing happens,
     * so currentState keeps its old value and the next click acts on it.
     */
    fun updateState(state: ButtonState, button: WGProgressButton) {
        if(!shouldUpdateProgress(button, boundProgress)){
            return
        }

        var stateText: String? = null
        stateListener?.let {
            it.onStateChanged(state)
            stateText = it.getStateText(state, button.progress.toInt())
        }

        currentState = state
        buttonUIController.applyStyle(button, currentState, stateText)
    }

    fun bindTask(
        button: WGProgressButton,
        actionType: Int,
        subscribe: Boolean,
        packageName: String,
        task: PriveZaTask,
        listener: DownloadStateListener?
    ) {
        // Hands the new button to an existing listener before any other field changes.
        taskListener?.setButton(button)
        this.actionType = actionType
        this.stateListener = listener
        // Clears values left from an earlier binding; reserved stays false until the state is
        // known, which blocks clicks in the meantime.
        this.apkFile = null
        this.progress = 0
        this.reserved = false

        // Later compared by shouldUpdateProgress: bound with tag 5, any update from this binding
        // is dropped once the tag reads 7.
        if (button.getTag(ViewIds.download_progress_tag) != null) {
            this.boundProgress = button.getTag(ViewIds.download_progress_tag) as Int
        } else {
            this.boundProgress = -1
        }

        // Drops any install observer left on this button by a previous item.
        clearInstallObserver(button)

        // 1: downloadable apk, 2: reservation
        when (this.actionType) {
            1 -> {
                task.extension = "apk"
                // Answered asynchronously; the callback sets reserved and copies the reported apk
                // file and progress before mapping the state.
                PriveZa.queryDownloadState(button.context, task, object : PriveZa.StateCallback {
                    override fun onStateChanged(state: DownloadState, progress: Int, apkFile: File?) {
                        reserved = true
                        this@DownloadItem.apkFile = apkFile
                        this@DownloadItem.progress = progress

                        when (state) {
                            // Nothing recorded: if the package is not installed the url goes to
                            // downloadFromUrl and the button offers a download; otherwise it
                            // offers to open the app.
                            DownloadState.None -> {
                                if (!AppUtils.isAppInstalled(
                                        button.context,
                                        packageName
                                    )
                                ) {
                                    downloadFromUrl(task.url, button)
                                    updateState(ButtonState.PREPARE_DOWNLOAD, button)
                                } else {
                                    updateState(
                                        ButtonState.OPEN_APP,
                                        button
                                    )
                                }
                            }
                            // A finished download shows OPEN_APP when the package is installed and
                            // INSTALL_APP when it is not.
                            DownloadState.Finish -> {
                                if (AppUtils.isAppInstalled(
                                        button.context,
                                        packageName
                                    )
                                ) {
                                    updateState(ButtonState.OPEN_APP, button)
                                } else {
                                    updateState(ButtonState.INSTALL_APP, button)
                                }
                            }
                            // A paused task is handed to downloadFromUrl and shows STOP_DOWNLOAD;
                            // listener text for that state, computed from the callback's progress,
                            // replaces the label only when non-empty.
                            DownloadState.Pause -> {
                                downloadFromUrl(task.url, button)
                                updateState(ButtonState.STOP_DOWNLOAD, button)
                                var stateText = stateListener?.getStateText(ButtonState.STOP_DOWNLOAD, progress);
                                if (!stateText.isNullOrEmpty()) {
                                    showText(button, stateText)
                                }
                            }
                            // An active download shows DOWNLOADING with the stored progress, then
                            // the url and listener go to downloadFromUrl.
                            DownloadState.Downloading -> {
                                updateState(ButtonState.DOWNLOADING, button)
                                showProgress(button)
                                downloadFromUrl(task.url, button)
                            }
                            else->{}
                        }
                    }
                })
            }
            // The subscribe argument picks the first label: true gives ALREADY_RESERVED, false
            // gives PREPARE_RESERVATION.
            2 -> {
                if (reserved) {
                    return
                }
                this.reserved = true;
                if (subscribe) {
                    updateState(ButtonState.ALREADY_RESERVED, button)
                } else {
                    updateState(ButtonState.PREPARE_RESERVATION, button)
                }
            }
            else -> button.visibility = View.GONE
        }
    }

    fun onButtonClick(
        activity: FragmentActivity,
        button: WGProgressButton,
        gameId: Int,
        packageName: String,
        gameSize: Long,
        reportGameParam: ReportGameHelper.ReportGameParam,
        task: PriveZaTask
    ) {

        // Ignores clicks until bindTask has learned the state; see reserved.
        if (!reserved) {
            return
        }

        // Cleared before the INSTALL_APP branch registers a new observer, so the previous observer
        // on this button is unregistered rather than left behind.
        clearInstallObserver(button)
        when (this.actionType) {
            1 -> {
                task.extension = "apk"
                when (this.currentState) {
                    // DOWNLOADING goes to cancelDownload; STOP_DOWNLOAD and PREPARE_DOWNLOAD both
                    // start a download after the tracking event.
                    ButtonState.DOWNLOADING -> cancelDownload(button, task.url)
                    ButtonState.STOP_DOWNLOAD, ButtonState.PREPARE_DOWNLOAD -> {
                        trackEvent(button.context, "04007008")
                        startDownload(activity, button, reportGameParam, gameSize, task)
                    }
                    // Overwrites fields on the caller's reportGameParam (from 4, area_id 0, type
                    // 100) before sending the report, then launches the package.
                    ButtonState.OPEN_APP -> {
                        reportGameParam.from = 4
                        reportGameParam.area_id = 0
                        reportGameParam.type = 100
                        ReportGameHelper.reportGame(reportGameParam)
                        trackEvent(button.context, "04007009")
                        AppUtils.launchApp(activity, packageName)
                    }
                    // Does nothing when no apk file is known; otherwise the install observer is
                    // registered before AppUtils.installApk is called with the app's package name
                    // plus .provider and the APK MIME type.
                    ButtonState.INSTALL_APP -> apkFile?.let {
                        registerInstallObserver(button, this)
                        AppUtils.installApk(
                            activity,
                            it,
                            "${activity.packageName}.provider",
                            "application/vnd.android.package-archive"
                        )
                    }
                    else->{}
                }
            }
            2 -> {
                // Toggles the reservation: PREPARE_RESERVATION sends type 1 and moves to
                // ALREADY_RESERVED on success; any other state, such as ALREADY_RESERVED, sends
                // type 2 and moves back to PREPARE_RESERVATION.
                when (this.currentState) {
                    ButtonState.PREPARE_RESERVATION -> subscribeGame(
                        button,
                        gameId,
                        1,
                        ButtonState.ALREADY_RESERVED
                    )
                    else -> subscribeGame(button, gameId, 2, ButtonState.PREPARE_RESERVATION)
                }
            }
        }
    }

    fun subscribeGame(button: WGProgressButton, gameId: Int, type: Int, state: ButtonState) {
        // The type is reported as is_subscribe, e.g. "1" when reserving.
        trackSubscribeEvent(button.context, "04007007", type)

        val serviceImpl = ServiceLocator.getService(GameSubscribeProtocol::class.java) as GameSubscribeProtocol;
        serviceImpl.sendSubscribeEvent(
            gameId.toString(),
            type,
            object : GameSubscribeProtocol.SubscribeCallback {
                // The state change is guarded inside updateState; subscribed is then updated only
                // while the button keeps the bound tag.
                override fun onComplete() {
                    updateState(state, button)
                    if(!shouldUpdateProgress(button, boundProgress)){
                        return
                    }
                    if (type == 1) {
                        subscribed = true;
                    } else if (type == 2) {
                        subscribed = false;
                    }
                }

                // On error only a toast is shown; the button state stays as it was.
                override fun onError(message: String) {
                    ToastUtil.showToast(message)
                }
            })
    }

    private fun trackEvent(context: Context, event: String) {
        reportService?.traceEvent(context, event, Properties())
    }

    private fun trackSubscribeEvent(context: Context, event: String, value: Int) {
        reportService?.let {
            val properties = Properties();
            properties.setProperty("is_subscribe", value.toString());
            it.traceEvent(context, event, properties)
        }
    }

    fun startDownload(
        activity: FragmentActivity,
        button: WGProgressButton,
        reportGameParam: ReportGameHelper.ReportGameParam,
        gamesize: Long,
        task: PriveZaTask
    ) {
        // Both checks run before the listener is touched and end with a toast; gamesize is passed
        // to the storage check.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
            return
        }
        if (!AppUtils.hasEnoughStorage(gamesize)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.a_p_k_download_item))
            return
        }
        // The same listener also serves downloadFromUrl; it receives the current button and report
        // param before being passed to PriveZa.downloadTaskFromActivity.
        if(taskListener == null){
            taskListener = DownloadButtonListener(this)
        }
        taskListener?.setButton(button)
        taskListener?.setReportParam(reportGameParam)
        PriveZa.downloadTaskFromActivity(activity, task, taskListener!!)
    }

    /**
     * Ensures the shared listener exists, gives it this button and passes it with the url to
     * PriveZa.downloadUrlWithCallback.
     */
    fun downloadFromUrl(url: String, button: WGProgressButton) {
        if(taskListener == null){
            taskListener = DownloadButtonListener(this)
        }
        taskListener?.setButton(button)
        PriveZa.downloadUrlWithCallback(url, taskListener!!)
    }

    companion object {
        /**
         * Unregisters the listener stored under install_observe_tag and clears the tag; no-op when
         * the tag is empty.
         */
        fun clearInstallObserver(button: WGProgressButton) {
            val obj = button.getTag(ViewIds.install_observe_tag)
            if (obj != null) {
                InstallReceiver.removeListener(obj as InstallReceiver.PackageChangeListener?)
                button.setTag(ViewIds.install_observe_tag, null)
            }
        }

        /**
         * Keeps the receiver on the button tag so a later clearInstallObserver can unregister it.
         */
        fun registerInstallObserver(button: WGProgressButton, downloadItem: DownloadItem) {
            val installReceiver = AppInstallReceiver(button.context, downloadItem);
            button.setTag(ViewIds.install_observe_tag, installReceiver)
            InstallReceiver.addListener(installReceiver);
            installReceiver.setButton(button)
        }

        /**
         * False for a null button; true when the button has no progress tag; otherwise true only
         * if the tag equals the expected value, e.g. tag 3 passes with expected 3 and fails with
         * expected -1.
         */
        fun shouldUpdateProgress(button: WGProgressButton?, progress: Int): Boolean {
            if (button == null) {
                return false;
            }
            return button.getTag(ViewIds.download_progress_tag) == null || button.getTag(
                ViewIds.download_progress_tag
            ) == progress
        }
    }
}

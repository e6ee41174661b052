/*
 * Sets up the PriveZa downloader once during startup by filling a PriveZaConfig.Builder with
 * callbacks and a download folder, then passing the built config to PriveZa.init. The callbacks
 * cover the rest of a download: asking before downloading over mobile data, installing the APK
 * when it finishes, showing toasts, handling notification taps and sending the library's log
 * output to the app Logger. Each UI callback looks up the current top activity only when it fires.
 */
package com.tencent.wegame.core.initsteps

import android.content.Intent
import android.os.Environment
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.DownloadHintDialog
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.AppUtils
import app.res2.DownloadFinishListener
import app.res2.PriveZa
import app.res2.PriveZaConfig
import app.res2.PriveZaTask
import app.log2.Logger
import app.task.TaskRunner
import app.log2.Logger as AppLog
import java.io.File

class PriveZaInitStep : TaskRunner.Step<Void>() {
    override fun execute() {
        val builder: PriveZaConfig.Builder = PriveZaConfig.Builder()
        builder.setMobileDataTipCallback(object : PriveZaConfig.MobileDataTipCallback {
            // The library hands over confirmDownload instead of starting the download itself. The
            // download continues only if the user taps confirm; cancel just closes the dialog and
            // never calls it.
            override fun onConfirm(confirmDownload: () -> Unit) {
                val dialog = DownloadHintDialog(ActivityUtils.getTopActivity())
                dialog.setContent(ResourceUtils.getString(StringResources.quick_download_init_step_1))
                dialog.setConfirmButton(ResourceUtils.getString(StringResources.dialog_download_hint_layout_1), object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // confirmDownload runs before dismiss, so the download is already
                        // requested when the dialog closes.
                        confirmDownload()
                        dialog.dismiss()
                    }
                })
                dialog.setCancelButton(ResourceUtils.getString(StringResources.quick_download_init_step), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        })
        builder.setDownloadFinishListener(object : DownloadFinishListener {
            override fun onFinished(priveZaTask: PriveZaTask, file: File) {
                // The finished file is installed through the top activity, using the standard APK
                // MIME type and an authority made from that activity's package name plus
                // ".provider".
                AppUtils.installApk(ActivityUtils.getTopActivity(), file, ActivityUtils.getTopActivity().packageName + ".provider",
                        "application/vnd.android.package-archive")
            }
        })
        // Downloads go into a "download" folder under the external storage root, not under
        // app-private storage.
        builder.setDownloadDir(Environment.getExternalStorageDirectory().path + File.separator + "download")
        builder.setQuickToast(object : PriveZaConfig.QuickToastCallback {
            override fun onShowToast(msg: String): Boolean {
                // The message is shown through the app's own ToastUtil, and the method always
                // returns true afterwards.
                ToastUtil.showToast(msg)
                return true
            }
        })
        builder.setNotificationClick(object : PriveZaConfig.NotificationClickCallback {
            override fun onNotificationClick(url: String, scheme: String,
                                             state: PriveZa.DownloadState,
                                             progress: Int, file: File?) {
                // 这里处理通知栏点击事件
                AppLog.info("PriveZaInitStep", "priveZaNotificationClick url: $url scheme: $scheme state: ${state.name} progress: $progress")
                // The catch logs failures from both branches, such as a missing top activity or a
                // null file, instead of letting them escape the notification callback.
                try {
                    // A tap on a finished download installs the file. A tap in any other state
                    // passes the scheme to OpenSDK with FLAG_ACTIVITY_NEW_TASK.
                    if (state === PriveZa.DownloadState.Finish) {
                        AppUtils.installApk(ActivityUtils.getTopActivity(), file, ActivityUtils.getTopActivity().packageName + ".provider",
                                "application/vnd.android.package-archive")
                    } else {
                        OpenSDK.peekInstance().handle(getContext(),
                                scheme, Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                } catch (e: Exception) {
                    AppLog.error("PriveZaInitStep", e.message)
                }
            }
        })
        builder.setDLogInterface(object : PriveZaConfig.DLogInterface {
            override fun logException(throwable: Throwable) {
                // Exceptions are always logged under the fixed "QuickDownloader" tag, with the
                // full stack trace turned into a string.
                Logger.error("QuickDownloader",
                        Log.getStackTraceString(throwable))
            }

            override fun d(logTag: String, message: String) {
                Logger.debug(logTag, message)
            }

            override fun e(logTag: String, message: String) {
                Logger.error(logTag, message)
            }

            override fun i(logTag: String, message: String) {
                Logger.info(logTag, message)
            }
        })
        // Config is built with the application context, not an activity. The !! throws
        // NullPointerException here if build returns null.
        PriveZa.init(builder.build(ContextHolder.getApplicationContext())!!)
    }

    override fun getName(): String {
        return "PriveZaInitStep"
    }
}

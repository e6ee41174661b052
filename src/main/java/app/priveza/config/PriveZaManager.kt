/*
 * Drives the download flow for a task. It checks the network, optionally asks for mobile-data
 * confirmation, requests storage permission and then calls startDownload. startDownload registers
 * the caller's callback, stores a ManagerTask in taskRegistry and hands a DownloadTask to the
 * download service. The listener built by createListener relays start, progress and finish events
 * to the URL's live callbacks, and on finish it clears both registries for that URL. pause,
 * getState and registerCallBack read the same URL-keyed entries, so pause only has a task to act
 * on after startDownload has stored one.
 */
package app.priveza.config

import android.Manifest
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import app.res2.PriveZa
import app.res2.PriveZaTask
import app.priveza.util.FilePathHelper
import app.res2.log.Logger
import app.priveza.util.ToastHelper
import com.blankj.utilcode.util.NetworkUtils
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.priveza.downloadservice.DefaultNotificationConfig
import com.tencent.priveza.downloadservice.DownloadService
import com.tencent.priveza.downloadservice.DownloadTask
import com.tencent.priveza.downloadservice.EmptyDownloadListener
import com.tencent.priveza.downloadservice.impl.DownloadNotification
import com.tencent.priveza.downloadservice.record.DownloadRecordStore
import java.io.File

object PriveZaManager {

    private var TAG = "PriveZaManager"
    /**
     * Both registries live as long as this singleton object. Callback lists are cleared only in
     * onFinish, and task entries are cleared in onFinish or when a paused task is restarted.
     */
    private val taskRegistry = TaskRegistry()
    private val callBackRegistry = CallBackRegistry()

    /**
     * When offline, it stops before any permission request and reports state None with a message.
     * If a mobile-data tip callback is configured and the connection is mobile data, permission is
     * requested only after onConfirm runs; otherwise it is requested at once.
     */
    fun download(activity: FragmentActivity, priveZaTask: PriveZaTask, priveZaTaskCallBack: PriveZa.TaskCallback) {
        if (!NetworkUtils.isConnected()) {
            //无网络，请检查网络后重试
            priveZaTaskCallBack.onStateChange(priveZaTask, PriveZa.DownloadState.None, "网络未连接，请检查网络后重试")
            return
        }
        //是否是移动网络
        if (ConfigHolder.config!!.mobileDataTipCallback != null && NetworkUtils.isMobileData()) {
            ConfigHolder.config!!.mobileDataTipCallback?.onConfirm { requestStoragePermission(activity, priveZaTask, priveZaTaskCallBack) }
        } else {
            requestStoragePermission(activity, priveZaTask, priveZaTaskCallBack)
        }
    }

    private fun requestStoragePermission(activity: FragmentActivity,
                                         priveZaTask: PriveZaTask,
                                         priveZaTaskCallBack: PriveZa.TaskCallback) {
        // On grant, startDownload receives the application context rather than the activity. On
        // denial only a toast is shown, and the caller's callback is not notified.
        val rxPermissions = PermissionRequester()
        rxPermissions.setGrantListener(object : PermissionRequester.GrantListener {
            override fun onGranted(permissions: Array<String>?, permissionStates: Array<String>?) {
                startDownload(activity.applicationContext, priveZaTask, priveZaTaskCallBack)
            }
        })
        rxPermissions.setDenyListener(object : PermissionRequester.DenyListener {
            override fun onDenied(permissions: Array<String>?) {
                ToastHelper.show(activity.applicationContext, "请到权限设置打开权限")
            }
        })
        rxPermissions.request(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    private fun startDownload(context: Context, priveZaTask: PriveZaTask, priveZaTaskCallBack: PriveZa.TaskCallback) {
        val url = priveZaTask.url
        if (TextUtils.isEmpty(url)) {
            priveZaTaskCallBack.onStateChange(priveZaTask, PriveZa.DownloadState.None, "下载地址为空")
            return
        }
        // 判断后台是否正在下载
        val task = taskRegistry.getTask(url)
        // A repeat request for a URL that is already downloading starts no second transfer. The
        // stored task takes the new PriveZaTask, so later events carry it; the caller receives the
        // current progress, and its callback joins the URL's list.
        if (task != null && task.state === PriveZa.DownloadState.Downloading) {
            ToastHelper.show(context, "后台正在下载该游戏")
            task.priveZaTask = priveZaTask
            priveZaTaskCallBack.onError(priveZaTask, task.progress)
            callBackRegistry.addCallBack(url, priveZaTaskCallBack)
            return
        }
        val managerTask = ManagerTask(priveZaTask)

        // 暂停任务
        if (task != null && task.state === PriveZa.DownloadState.Pause) {
            managerTask.notification = task.notification
            taskRegistry.removeTask(url)
        }

        // For example, with three entries in Downloading state a fourth URL is rejected with state
        // None and the formatted message. Paused entries are not counted.
        if (taskRegistry.countDownloading() >= 3) {
            val msg = String.format("最多支持%d个下载任务", 3)
            priveZaTaskCallBack.onStateChange(priveZaTask, PriveZa.DownloadState.None, msg)
            return
        }
        val file = FilePathHelper.getFile(priveZaTask.url, priveZaTask.extension)
        managerTask.file = file

        // 添加回调
        callBackRegistry.addCallBack(url, priveZaTaskCallBack)
        taskRegistry.putTask(url, managerTask)
        // The service task ID is managerTask.id, which is the PriveZaTask's savePath, while both
        // registries here are keyed by URL.
        val downloadTask = DownloadTask.DownloadTaskFactory.create(url, file, managerTask.id, false, true)
        managerTask.task = downloadTask
        managerTask.state = PriveZa.DownloadState.Downloading
        // A carried-over DownloadNotification gets a fresh listener bound to this ManagerTask. A
        // fresh start builds a new notification around a new listener.
        if (managerTask.notification != null) {
            if (managerTask.notification is DownloadNotification) {
                (managerTask.notification as DownloadNotification).setListener(createListener(managerTask))
            }
        } else {
            managerTask.notification = createNotification(context, managerTask)
        }
        DownloadService.DownloadServiceFactory.create(context).startDownload(downloadTask, managerTask.notification)
    }

    /**
     * Wraps a listener from createListener in a DownloadNotification whose text comes from the
     * task. Progress 50, for example, yields a line ending in "50%", and the title and success
     * prompt use fileName. appName is set from the task's md5 field.
     */
    private fun createNotification(context: Context, managerTask: ManagerTask): DownloadService.DownloadListener {
        val listener = createListener(managerTask)
        val notificationConfig = object : DefaultNotificationConfig(context) {
            override fun getProgressPrompt(progress: Int): String {
                return "正在下载  $progress%"
            }

            override fun getSuccessPrompt(): String {
                return managerTask.priveZaTask.fileName + " 已下载完成"
            }

            override fun getTitle(): String {
                return managerTask.priveZaTask.fileName
            }
        }
        notificationConfig.appName = managerTask.priveZaTask.md5;
        return DownloadNotification(context, listener, notificationConfig)
    }

    /**
     * Each event looks up callbacks by managerTask.priveZaTask.url when it fires, so callbacks
     * receive the PriveZaTask most recently swapped in by a repeat download request.
     */
    private fun createListener(managerTask: ManagerTask): EmptyDownloadListener {
        return object : EmptyDownloadListener() {
            override fun onStart(task: DownloadTask, progress: Int) {
                super.onStart(task, progress)
                callBackRegistry.notifyCallBacks(managerTask.priveZaTask.url) { callback ->
                    callback.onProgress(managerTask.priveZaTask, progress)
                }
            }

            override fun onProgress(task: DownloadTask, progress: Int) {
                super.onProgress(task, progress)
                callBackRegistry.notifyCallBacks(managerTask.priveZaTask.url) { callback ->
                    callback.onError(managerTask.priveZaTask, progress)
                }
                // The progress is stored after callbacks run; getState, pause and registerCallBack
                // report this last stored value.
                managerTask.progress = progress
            }

            /**
             * The task entry is removed before callbacks are notified, so a callback that calls
             * getState during notification finds no in-memory task. The callback list is dropped
             * only after every live callback has been invoked.
             */
            override fun onFinish(task: DownloadTask, success: Boolean, canceled: Boolean) {
                super.onFinish(task, success, canceled)
                Logger.info(TAG, "onDownloadFinish id:" + task.taskId + " , success:" + success + ", canceled:" + canceled)
                // The global finish listener runs only for a download that succeeded and was not
                // canceled.
                if (!canceled && success) {
                    ConfigHolder.config?.downloadFinishListener
                            ?.onFinished(managerTask.priveZaTask, managerTask.file ?: File(""))
                }
                // 清除taskRegistry
                taskRegistry.removeTask(managerTask.priveZaTask.url)

                // 触发回调
                callBackRegistry.notifyCallBacks(managerTask.priveZaTask.url) { callback ->
                    if (success) {
                        // On success, each callback receives the target file that startDownload
                        // computed.
                        callback.onFinish(managerTask.priveZaTask, managerTask.file ?: File(""))
                    } else {
                        if (canceled) {
                            callback.onStart(managerTask.priveZaTask)
                        } else {
                            callback.onStateChange(managerTask.priveZaTask, PriveZa.DownloadState.Pause, "下载失败")
                        }
                    }
                }

                // 清除下载回调接口
                callBackRegistry.removeCallBacks(managerTask.priveZaTask.url)
            }
        }
    }

    /**
     * 暂停下载
     */
    fun pause(context: Context, downloadUrl: String) {
        // Pausing marks the state and asks the service to pause, but leaves the entry in
        // taskRegistry. That remaining entry is how getState and a later startDownload recognise
        // the task as paused. For an unknown URL, callbacks are still notified, with a null task
        // and progress 0.
        val managerTask = taskRegistry.getTask(downloadUrl)
        if (managerTask != null) {
            managerTask.state = PriveZa.DownloadState.Pause
        }
        DownloadService.DownloadServiceFactory.create(context).pauseDownload(managerTask?.task?.taskId)
        callBackRegistry.notifyCallBacks(downloadUrl) { callback ->
            callback.onPause(managerTask?.priveZaTask, managerTask?.progress ?: 0)
        }
    }

    /**
     * 获取下载状态
     */
    fun getState(context: Context, priveZaTask: PriveZaTask, getPriveZaStateCallBack: PriveZa.StateCallback) {
        // State is resolved in this order. An in-memory Downloading or Pause entry reports its own
        // progress. Otherwise, a valid persisted download record counts as Pause with its stored
        // progress. Otherwise, whether the target file exists decides Finish at 100 or None at 0.
        val priveZaManagerTask = taskRegistry.getTask(priveZaTask.url)
        val state = priveZaManagerTask?.state
        if (state === PriveZa.DownloadState.Downloading) {
            getPriveZaStateCallBack
                    .onStateChanged(PriveZa.DownloadState.Downloading, priveZaManagerTask!!.progress, null)
            return
        } else if (state === PriveZa.DownloadState.Pause) {
            getPriveZaStateCallBack
                    .onStateChanged(PriveZa.DownloadState.Pause, priveZaManagerTask!!.progress, null)
            return
        } else {
            val downloadRecord = DownloadRecordStore.get(priveZaTask.url)
            if (downloadRecord != null && !downloadRecord.isInvalid()) {
                getPriveZaStateCallBack.onStateChanged(PriveZa.DownloadState.Pause, downloadRecord.getProgress(), null)
                return
            } else {
                checkFileExists(priveZaTask, object : FileExistsCallBack {
                    override fun onResult(exist: Boolean, file: File?) {
                        if (exist) {
                            getPriveZaStateCallBack
                                    .onStateChanged(PriveZa.DownloadState.Finish, 100, file)
                        } else {
                            getPriveZaStateCallBack.onStateChanged(PriveZa.DownloadState.None, 0, null)
                        }
                    }
                })
            }
        }
    }

    /**
     * Calls back synchronously with the path built from the url and extension. file is null
     * exactly when exist is false.
     */
    fun checkFileExists(priveZaTask: PriveZaTask, callBack: FileExistsCallBack) {
        //检查本地是否有文件存在
        val file = FilePathHelper.getFile(priveZaTask.url, priveZaTask.extension)
        if (!file.exists()) {
            callBack.onResult(false, null)
            return
        }
        callBack.onResult(true, file)
    }

    interface FileExistsCallBack {
        fun onResult(exist: Boolean, file: File?)
    }

    /**
     * 注册下载回调
     */
    fun registerCallBack(downloadUrl: String, priveZaTaskCallBack: PriveZa.TaskCallback) {
        // When a task is in memory, the new callback first receives its current progress and is
        // then added for later events. For an unknown URL it is only added.
        val priveZaManagerTask = taskRegistry.getTask(downloadUrl)
        if (priveZaManagerTask != null) {
            priveZaTaskCallBack.onError(priveZaManagerTask.priveZaTask, priveZaManagerTask.progress)
        }
        callBackRegistry.addCallBack(downloadUrl, priveZaTaskCallBack)
    }
}

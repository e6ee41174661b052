/*
 * Static entry point for the download library: init stores a PriveZaConfig in ConfigHolder, and
 * the other methods hand tasks, URLs, contexts and callbacks on to PriveZaManager. Results reach
 * the caller through TaskCallback and StateCallback rather than return values, and DownloadState
 * tells them where a task stands.
 */
package app.res2

import android.content.Context
import android.support.v4.app.FragmentActivity
import app.priveza.config.ConfigHolder
import app.priveza.config.PriveZaManager
import java.io.File

object PriveZa {

    /**
     * States reported through TaskCallback.onStateChange, StateCallback and the notification-click
     * callback in PriveZaConfig.
     */
    enum class DownloadState {
        None,//未下载
        Downloading,//正在下载
        Pause,
        Finish//下载成功
    }

    /**
     * Overwrites any earlier config, so the last call wins; ConfigHolder.config stays null until
     * this runs.
     */
    fun init(priveZaConfig: PriveZaConfig) {
        ConfigHolder.config = priveZaConfig
    }


    /**
     * PriveZa.downloadTaskFromActivity发起下载
     *
     * @param priveZaTask  任务
     * @param priveZaTaskCallBack
     */
    fun downloadTaskFromActivity(
        activity: FragmentActivity,
        priveZaTask: PriveZaTask,
        priveZaTaskCallBack: TaskCallback
    ) {
        PriveZaManager.download(activity, priveZaTask, priveZaTaskCallBack);
    }






    /**
     * PriveZa.downloadUrl发起下载
     *
     * @param downloadUrl
     * @param priveZaTaskCallBack
     */
    fun downloadUrlWithCallback(downloadUrl: String, priveZaTaskCallBack: TaskCallback) {
        PriveZaManager.registerCallBack(downloadUrl, priveZaTaskCallBack);
    }


    fun downloadUrl(context: Context, downloadUrl: String) {
        PriveZaManager.pause(context, downloadUrl)
    }


    /**
     * Per-task listener; every method except onPause receives a non-null task.
     */
    interface TaskCallback {
        fun onStart(priveZaTask: PriveZaTask)
        fun onFinish(priveZaTask: PriveZaTask, file: File)
        fun onStateChange(
            priveZaTask: PriveZaTask,
            success: DownloadState,
            message: String
        )
        fun onProgress(priveZaTask: PriveZaTask, progress: Int)
        fun onError(priveZaTask: PriveZaTask, errorCode: Int)
        /**
         * e.g. 取消
         */
        fun onPause(priveZaTask: PriveZaTask?, errorCode: Int)
    }


    /**
     * 查询某个任务的状态
     *
     * @param priveZaTask
     * @param getPriveZaStateCallBack
     */
    fun queryDownloadState(
        context: Context,
        priveZaTask: PriveZaTask,
        getPriveZaStateCallBack: StateCallback
    ) {
        // State, progress and an optional file are delivered to the callback instead of being
        // returned.
        PriveZaManager.getState(context, priveZaTask, getPriveZaStateCallBack)
    }


    interface StateCallback {
        fun onStateChanged(state: DownloadState, progress: Int, file: File?)
    }
}

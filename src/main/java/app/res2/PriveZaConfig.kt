/*
 * Holds the settings and host-app callbacks for the download library. Because the constructor is
 * private, instances come only from Builder.build, which copies each builder value into a fresh
 * config. PriveZa.init then stores that config for process-wide use. The nested callback
 * interfaces let the host show toasts, confirm mobile-data downloads, log and react to
 * notification clicks.
 */
package app.res2

import android.content.Context
import com.tencent.priveza.downloadservice.NotificationConfig
import java.io.File

class PriveZaConfig private constructor(context: Context){

    var downloadDir: String = ""
    var maxTasks:Int = 3
    var downloadFinishListener: DownloadFinishListener? = null
    var mobileDataTipCallback: MobileDataTipCallback? = null
    var quickToast: QuickToastCallback? = null
    var dLogInterface: DLogInterface? = null
    var notificationClick: NotificationClickCallback? = null

    fun setDownloadService(downloadService: NotificationConfig?) {
    }


    interface QuickToastCallback {
        fun onShowToast(msg: String): Boolean
    }

    /**
     * Receives the notification's message, url, state and progress, plus a file that may be null.
     */
    interface NotificationClickCallback {
        fun onNotificationClick(
            message: String,
            url: String,
            state: PriveZa.DownloadState,
            progress: Int,
            file: File?
        )
    }


    /**
     * The implementer receives continueDownload and decides whether to invoke it.
     */
    interface MobileDataTipCallback {
        fun onConfirm(continueDownload: () -> Unit)
    }

    /**
     * Logging sink with info, error and debug levels plus a hook for a Throwable.
     */
    interface DLogInterface {
        fun i(tag: String, msg: String)
        fun e(tag: String, msg: String)
        fun d(tag: String, msg: String)
        fun logException(tr: Throwable)
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained before build.
     */
    class Builder {

        private var maxTasks = 3
        private var downloadDir = ""
        private var downloadFinishListener: DownloadFinishListener? = null
        private var mobileDataTipCallback: MobileDataTipCallback? = null
        private var quickToast: QuickToastCallback? = null
        private var downloadService: NotificationConfig? = null
        private var dLogInterface: DLogInterface? = null
        private var notificationClick: NotificationClickCallback? = null
        fun setDownloadDir(downloadDir: String): Builder {
            this.downloadDir = downloadDir
            return this
        }

        fun setDLogInterface(dLogInterface: DLogInterface): Builder {
            this.dLogInterface = dLogInterface
            return this
        }


        /**
         * 设置 mobile网络提醒
         */
        fun setMobileDataTipCallback(mobileDataTipInterface: MobileDataTipCallback): Builder {
            this.mobileDataTipCallback = mobileDataTipInterface
            return this
        }

        fun setDownloadFinishListener(downloadFinishListener: DownloadFinishListener): Builder {
            this.downloadFinishListener = downloadFinishListener
            return this
        }

        fun setQuickToast(priveZaToast: QuickToastCallback): Builder {
            this.quickToast = priveZaToast
            return this
        }

        fun setNotificationClick(priveZaNotificationClick: NotificationClickCallback): Builder {
            notificationClick = priveZaNotificationClick
            return this
        }

        /**
         * Each call makes a new config; pass it to PriveZa.init to make it active.
         */
        fun build(context: Context): PriveZaConfig? {
            // Declared nullable, yet this body always returns the config it creates. Values are
            // read at call time, so setters used after build leave earlier configs unchanged.
            val config = PriveZaConfig(context)
            config.maxTasks = maxTasks
            config.downloadDir = downloadDir
            // Callback objects are assigned by reference, so the builder and the config share the
            // same instances.
            config.mobileDataTipCallback = mobileDataTipCallback
            config.downloadFinishListener = downloadFinishListener
            config.quickToast = quickToast
            config.setDownloadService(downloadService)
            config.dLogInterface = dLogInterface
            config.notificationClick = notificationClick
            return config
        }


    }
}

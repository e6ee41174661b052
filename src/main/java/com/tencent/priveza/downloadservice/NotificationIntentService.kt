/*
 * Runs each intent on the IntentService worker thread: it reads the DownloadInfo extra, asks
 * PriveZaManager for that download's state, and posts each reported state through
 * ThreadUtils.post2 to notifyDownloadState.
 */
package com.tencent.priveza.downloadservice

import android.app.IntentService
import android.content.Intent
import app.res2.PriveZa
import app.res2.PriveZaTask
import app.priveza.config.ConfigHolder
import app.priveza.config.PriveZaManager
import app.res2.log.Logger
import app.util3.ThreadUtils
import java.io.File

/**
 * Queries the download state of a clicked notification and relays it to the configured notification callback.
 */

class NotificationIntentService : IntentService("") {

    private val tag: String = "NotificationIntentService"

    override fun onHandleIntent(intent: Intent?) {
        //one case for notify download status
        if (intent?.hasExtra("data") != true) {
            return
        }
        // A missing or unreadable extra ends handling without querying anything.
        val downloadInfo = intent.getParcelableExtra<DownloadInfo>("data") ?: return
        // The task is built with DownloadInfo.savePath as its constructor argument, fileName as
        // its savePath and downloadUrl as its extension, while the callback still receives
        // DownloadInfo.savePath and gameId.
        PriveZaManager.getState(baseContext,
                PriveZaTask(downloadInfo.savePath).apply { savePath = downloadInfo.fileName; extension = downloadInfo.downloadUrl },
                object : PriveZa.StateCallback{
                    override fun onStateChanged(state: PriveZa.DownloadState, progress: Int, file: File?) {
                        Logger.info(tag, "getGameDownloadState $state, progress:$progress, file:$file")
                        ThreadUtils.post2(Runnable {
                            notifyDownloadState(downloadInfo.savePath, downloadInfo.gameId, state, progress, file)
                        })
                    }

                })
    }

    private fun notifyDownloadState(savePath: String, gameId: String, downloadState: PriveZa.DownloadState, progress: Int, file: File?){
        // Nothing happens when no config or no click handler is set.
        ConfigHolder.config?.notificationClick?.onNotificationClick(savePath,gameId,downloadState,progress,file)
    }
}

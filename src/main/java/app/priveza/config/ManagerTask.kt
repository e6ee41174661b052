package app.priveza.config

import app.res2.PriveZa
import app.res2.PriveZaTask
import com.tencent.priveza.downloadservice.DownloadService
import com.tencent.priveza.downloadservice.DownloadTask
import java.io.File

/**
 * Holds per-URL download state. Fields other than priveZaTask are filled in by the manager
 * before the download starts.
 */
internal class ManagerTask(var priveZaTask: PriveZaTask) {
    var task: DownloadTask? = null
    var notification: DownloadService.DownloadListener? = null
    var progress: Int = 0
    var file: File? = null
    var state: PriveZa.DownloadState = PriveZa.DownloadState.None
    /**
     * The savePath is passed to the service as the download task id.
     */
    val id: String
        get() = priveZaTask.savePath
}

/*
 * Callback receiving a finished PriveZaTask together with its File.
 */
package app.res2

import java.io.File

interface DownloadFinishListener {
    fun onFinished(downloadTask: PriveZaTask, file: File)
}

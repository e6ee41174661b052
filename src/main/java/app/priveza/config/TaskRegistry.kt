/*
 * Maps each download URL to its ManagerTask in a ConcurrentHashMap and counts the entries whose
 * state is Downloading.
 */
package app.priveza.config

import app.res2.PriveZa
import java.util.concurrent.ConcurrentHashMap

internal class TaskRegistry {
    private var tasks = ConcurrentHashMap<String, ManagerTask>()

    fun getTask(url: String): ManagerTask? {
        return tasks[url]
    }

    fun removeTask(url: String) {
        tasks.remove(url)
    }

    fun putTask(url: String, priveZaManagerTask: ManagerTask) {
        tasks.put(url, priveZaManagerTask)
    }

    /**
     * Scans every entry on each call and skips other states, so two Downloading entries and one
     * Pause entry give 2.
     */
    fun countDownloading(): Int {
        var count = 0
        for ((_, value) in tasks) {
            if (value.state === PriveZa.DownloadState.Downloading) {
                count++;
            }
        }
        return count
    }
}

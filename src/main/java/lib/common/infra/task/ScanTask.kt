/*
 * Records its start time from the monotonic elapsedRealtime clock, so elapsed-time checks are
 * unaffected by wall-clock changes.
 */
package lib.common.infra.task

import android.os.SystemClock

/**
 * Times one scan attempt of the QR pairing page: started when made, started again by restart().
 */
class ScanTask {
    var startedAt = SystemClock.elapsedRealtime()
        private set

    fun restart() {
        startedAt = SystemClock.elapsedRealtime()
    }
}

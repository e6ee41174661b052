/*
 * Deferred setup for ErrorReporter: opens the exception database, sends stored exceptions at once
 * if the network is up, then registers the reporter's listener for later network changes. Any
 * failure is logged.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;
import app.event.send.NetworkMonitor;

class DelayedLoadTask implements Runnable {

    final ErrorReporter owner;

    DelayedLoadTask(ErrorReporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Until this assignment, the other tasks find storage null and skip their work.
            owner.storage = ExceptionDbHelper.getInstance(owner.context);

            NetworkMonitor monitor = NetworkMonitor.getInstance(owner.context);
            if (monitor.isNetworkAvailable()) {
                final SendStoredExceptionJob job = new SendStoredExceptionJob(owner.storage);
                // Runs synchronously on this task's thread rather than being posted.
                job.run();
            }

            monitor.addListener(owner.sendListener);
        } catch (Throwable e) {
            Logger.error("ExceptionReportManager DelayedLoad", e);
        }
    }
}

/*
 * Saves one exception through the reporter's storage. It returns without action while storage is
 * still null, and logs any Throwable rather than letting it propagate.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;

class InsertExceptionTask implements Runnable {

    final ErrorReporter owner;
    final ExceptionRecord exception;

    InsertExceptionTask(ErrorReporter owner, ExceptionRecord exceptionRecord) {
        this.owner = owner;
        this.exception = exceptionRecord;
    }

    @Override
    public void run() {
        try {
            if (owner.storage == null) {
                return;
            }
            owner.storage.saveException(exception);
        } catch (Throwable e) {
            Logger.error("insertException", e);
        }
    }
}

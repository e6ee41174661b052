/*
 * Deletes one exception row through the reporter's storage. It does nothing while storage is still
 * null, and logs any Exception instead of letting it escape.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;

class DeleteExceptionTask implements Runnable {

    final ErrorReporter owner;
    final ExceptionRecord exception;

    DeleteExceptionTask(ErrorReporter owner, ExceptionRecord exceptionRecord) {
        this.owner = owner;
        this.exception = exceptionRecord;
    }

    @Override
    public void run() {
        try {
            if (owner.storage == null) {
                return;
            }
            owner.storage.deleteException(exception);
        } catch (Exception e) {
            Logger.error("deleteStoredException", e);
        }
    }
}

/*
 * Handles a failed send by calling markSendFailed, which keeps the stored row so it can be handed
 * out again. It skips while storage is null and logs any Throwable.
 */
package exception.report;

import player.sdk.analytics.core.report.util.Logger;

class SendFailedTask implements Runnable {

    final ErrorReporter owner;
    final ExceptionRecord exception;

    SendFailedTask(ErrorReporter owner, ExceptionRecord exceptionRecord) {
        this.owner = owner;
        this.exception = exceptionRecord;
    }

    @Override
    public void run() {
        try {
            if (owner.storage == null) {
                return;
            }
            owner.storage.markSendFailed(exception);
        } catch (Throwable e) {
            Logger.error("onExceptionSendFailed", e);
        }
    }
}

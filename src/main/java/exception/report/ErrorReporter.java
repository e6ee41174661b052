/*
 * Process-wide entry point for error reporting. Every public call wraps its work in a job or task
 * and posts it to one DatabaseHandler, so callers never touch the exception database directly.
 * Storage is opened later by DelayedLoadTask, which also registers a network listener that reposts
 * the send of stored exceptions. Tasks that run before storage is set skip their work.
 */
package exception.report;

import android.content.Context;

import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.Logger;
import app.event.send.AppContextHolder;
import app.event.send.NetworkListener;

import java.util.HashSet;
import java.util.Set;

public class ErrorReporter {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static ErrorReporter instance;

    Context context;

    private DatabaseHandler reporter = new DatabaseHandler("player_odk_error_report_handler", false);
    /**
     * Null until DelayedLoadTask runs; every task checks it before use.
     */
    ExceptionDbHelper storage;

    protected Set reportedErrors = new HashSet();

    NetworkListener sendListener = new ManagerListener(this);

    /**
     * A null context falls back to the holder's application context and throws
     * IllegalArgumentException if that is null too. Otherwise the application context is
     * preferred, with the given context as fallback.
     */
    private ErrorReporter(Context appContext) {
        if (appContext == null) {
            context = AppContextHolder.getAppContext();
            if (context == null) {
                throw new IllegalArgumentException("ExceptionReportManager init context can not be null");
            }
        } else {
            context = appContext.getApplicationContext();
            if (context == null) {
                context = appContext;
            }
        }

        try {
            // Posting failures are only logged, so construction still succeeds, with storage left
            // null.
            reporter.post(new DelayedLoadTask(this));
        } catch (Throwable e) {
            Logger.error("ExceptionReportManager init", e);
        }
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static ErrorReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter(context);
                }
            }
        }
        return instance;
    }

    public void reportWithLevel(Throwable error, int errorCode, String content, int level) {
        reporter.post(new HandleExceptionJob(context, error, errorCode, Thread.currentThread().getName(), content, level));
    }

    public void reportCounted(Throwable error, int errorCode, String content, long totalTimes) {
        reporter.post(new CountedException(context, error, errorCode, Thread.currentThread().getName(), content, totalTimes));
    }

    public void reportException(Throwable error, int errorCode, String content) {
        // Same as reportWithLevel with level 3.
        reporter.post(new HandleExceptionJob(context, error, errorCode, Thread.currentThread().getName(), content, 3));
    }

    public void sendStoredExceptions() {
        try {
            // The storage reference is read now, when the job is created, not when it runs.
            reporter.post(new SendStoredExceptionJob(storage));
        } catch (Throwable e) {
            Logger.error("sendStoredException", e);
        }
    }

    public void insertException(ExceptionRecord exceptionEntity) {
        reporter.post(new InsertExceptionTask(this, exceptionEntity));
    }

    public void deleteStored(ExceptionRecord exceptionEntity) {
        reporter.post(new DeleteExceptionTask(this, exceptionEntity));
    }

    public void notifySendFailed(ExceptionRecord exceptionEntity) {
        reporter.post(new SendFailedTask(this, exceptionEntity));
    }
}

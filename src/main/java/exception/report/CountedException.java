/*
 * Error report job that also records how many times the error happened. It always passes level 2
 * to HandleExceptionJob and appends a count parameter to the report data the base class builds.
 */
package exception.report;

import android.content.Context;

public class CountedException extends HandleExceptionJob {

    private long count = 0;

    public CountedException(Context context, Throwable e, int errorCode
            , String threadName, String s, long times) {
        super(context, e, errorCode, threadName, s, 2);
        this.count = times;
    }

    @Override
    protected StringBuilder buildReportData(Context context, String cause
            , String stackTrace, String refAddr, int level, int errorCode) {

        // The count goes after all base fields; for example, times of 5 adds "&count=5" at the
        // end.
        return super.buildReportData(context, cause, stackTrace, refAddr, level, errorCode)
                .append("&count=").append(count);
    }

}

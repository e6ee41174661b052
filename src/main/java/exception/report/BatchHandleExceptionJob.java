/*
 * Extends the exception report job to cover a batch of events. It always builds the base report as
 * type 1, then appends a batch flag and the event count, which is fixed at construction.
 */
package exception.report;

import android.content.Context;

public class BatchHandleExceptionJob extends HandleExceptionJob {
    private int eventCount = 1;

    public BatchHandleExceptionJob(Context context, Throwable throwable,
                                   int errorCode, String currentThreadName, String errorMsg,
                                   int eventCount) {
        super(context, throwable, errorCode, currentThreadName, errorMsg, 1);
        this.eventCount = eventCount;
    }

    @Override
    protected StringBuilder buildReportData(Context context, String stackTrace,
                                            String errMsg, String currentThreadName, int errorCode,
                                            int type) {
        StringBuilder reportData = super.buildReportData(context, stackTrace, errMsg,
                currentThreadName, errorCode, type);
        // Any count other than 1, including 0 or a negative number, marks the report as a batch;
        // e.g. eventCount 5 adds &batch=1&event_count=5, while 1 adds &batch=0&event_count=1.
        if (eventCount != 1) {
            reportData.append("&batch=1");
        } else {
            reportData.append("&batch=0");
        }
        // 批量的大小
        reportData.append("&event_count=");
        reportData.append(eventCount);
        return reportData;
    }


}

/*
 * Turns one throwable into an error report and either sends it or stores it. run builds the report
 * text and an MD5 of the message plus stack trace, then checks network state. Offline reports go
 * to the exception store. Online ones are checked against ErrorReporter's shared reportedErrors
 * set, so each distinct MD5 is sent live once and later repeats are stored. Sending goes through
 * ExceptionReportSender, whose callbacks read this job's context, errorMd5 and reportContent, so
 * run sets those fields before it starts any send.
 */
package exception.report;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.DeviceTimeHelper;
import player.sdk.analytics.core.report.network.state.NetworkStateHelper;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.StringHasher;
import player.sdk.analytics.core.report.util.TimeUtils;

public class HandleExceptionJob implements Runnable {
    /**
     * Set by run; package-visible so ExceptionReportSender can store the report when a send fails.
     */
    String reportContent = "";
    /**
     * MD5 of the error message plus stack trace; this is the key that removes duplicate live
     * sends.
     */
    String errorMd5 = "";
    Context context;
    private String threadName = "";
    private int errorCode;
    private String errorMsg;
    private Throwable throwable;
    /**
     * Selects the field set in buildReportData; only 1, 2 and 3 produce report fields.
     */
    private int reportType;
    private NetworkStateHelper networkState;
    private ExceptionDbHelper exceptionStore;

    public HandleExceptionJob(Context context, Throwable throwable, int errorCode,
                              String currentThreadName, String errorMsg, int type) {
        this.context = context;
        this.errorMsg = errorMsg;
        this.threadName = currentThreadName;
        this.errorCode = errorCode;
        this.throwable = throwable;
        this.networkState = NetworkStateHelper.getInstance(context);
        this.exceptionStore = ExceptionDbHelper.getInstance(context);

        reportType = type;
    }

    @Override
    public void run() {
        try {
            // The trace is fetched with 5000 passed as the limit, and the same trace feeds the
            // hash, so two errors with the same message and trace share an MD5.
            String stackTrace = IoUtils.getStackTrace(throwable, 5000);
            // A null errorMsg is concatenated as the text null, so it still hashes.
            String totalErrorMsg = errorMsg + stackTrace;
            errorMd5 = StringHasher.md5(totalErrorMsg);
            Logger.debug("totalErrorMsg = " + totalErrorMsg + ",md5 = " + errorMd5);
            reportContent = buildReportData(context, stackTrace, errorMsg,
                    threadName, errorCode, reportType).toString();
            if (networkState.isConnected()) {
                ErrorReporter reporter = ErrorReporter.getInstance(context);
                // The contains check and the add sit in one synchronized block, so two threads
                // reporting the same error cannot both treat it as new.
                boolean alreadyReport = false;
                // 检测已经上报的错误列表
                synchronized (reporter.reportedErrors) {
                    // 如果已经上报，保存到数据库中
                    if (reporter.reportedErrors.contains(errorMd5)) {
                        alreadyReport = true;
                    }
                    // 如果没有上报过，则要设置已经上报过
                    else {
                        reporter.reportedErrors.add(errorMd5);
                    }
                }

                // While the MD5 stays in the set, repeats are written to the store instead of
                // being sent again.
                if (alreadyReport) {
                    Logger.debug("this error has happend , only saved to db");
                    saveToStore(reportContent);
                    return;
                }
                // Live sends use frequency 1 and the current time.
                String report = buildTimedReport(reportContent,
                        System.currentTimeMillis(), 1);
                sendReport(report);
            } else {
                saveToStore(reportContent);
            }
        } catch (Throwable t) {
            // Any failure, including one while building the report, is caught and logged here
            // rather than escaping the runnable.
            Logger.error("HandleExceptionJob run", t);
        }

    }

    /**
     * Fills the record from reportContent, errorMd5 and the current time; the record's type stays
     * at its default of 1.
     */
    final ExceptionRecord buildRecord(String reportData) {
        ExceptionRecord record = new ExceptionRecord();
        record.setContent(reportContent);
        record.setTime(System.currentTimeMillis());
        record.setMd5(errorMd5);
        return record;
    }

    /**
     * Hands the timed, encoded report to a new sender, which queues the HTTP post and answers
     * through onSuccess or onFailure.
     */
    private void sendReport(String report) {
        ReportSender sender = new ExceptionReportSender(this, report);
        sender.sendData(report);
    }

    /**
     * Writes the report to the exception store instead of sending it.
     */
    private void saveToStore(String reportData) {
        ExceptionRecord record = buildRecord(reportData);
        exceptionStore.saveException(record);
    }

    protected StringBuilder buildReportData(Context context, String stackTrace,
                                            String errMsg, String currentThreadName, int errorCode,
                                            int type) {
        StringBuilder reportData = new StringBuilder(200);
        // Types 1 to 3 each begin with their own account prefix, followed by appid and the common
        // device fields.
        switch (type) {
            case 1:
                reportData.append("BossId=BOSS_ID_PLACEHOLDER_1&Pwd=PASSWORD_PLACEHOLDER_1&appid=");
                break;
            case 2:
                reportData.append("BossId=BOSS_ID_PLACEHOLDER_2&Pwd=PASSWORD_PLACEHOLDER_2&appid=");
                break;
            case 3:
                reportData.append("BossId=BOSS_ID_PLACEHOLDER_3&Pwd=PASSWORD_PLACEHOLDER_3&appid=");
                break;
            // Any other type logs a warning and returns an empty builder, so that report holds no
            // device or error fields.
            default:
                Logger.warn("getBeginReportData unknow type:" + type);
                return reportData;
        }
        // 应用自身信息
        reportData.append(DeviceTimeHelper.getAppId(context)); // appid
        reportData.append("&omgid=" + DeviceTimeHelper.getOmgId(context));

        reportData.append("&omgbizid=");
        reportData.append("&android_id=");
        reportData.append(DeviceTimeHelper.getAndroidId(context));  // android id
        reportData.append("&model=");
        // Ampersands in free-text values become dashes, so they cannot split the query-style
        // string into extra fields.
        reportData.append(android.os.Build.MODEL.replaceAll("&", "-")); // model
        reportData.append("&mf=");
        reportData.append(android.os.Build.MANUFACTURER
                .replaceAll("&", "-")); // manufacture
        reportData.append("&os=2"); // os
        reportData.append("&os_ver=");
        reportData.append(android.os.Build.VERSION.RELEASE); // os_ver
        reportData.append("&sdk_ver=");
        reportData.append("4.2.7"); // sdk_ver

        reportData.append("&app_ver=");
        reportData
                .append(DeviceTimeHelper.getAppVersion(context)); // app_ver
        // Types 2 and 3 add the database version and package name; type 1 leaves them out.
        if (type != 1) {
            reportData.append("&db_ver=");
            reportData.append(1); // db_ver
            reportData.append("&package_name=");
            reportData.append(context.getPackageName()); // package_name
        }
        reportData.append("&rom=");
        reportData.append(android.os.Build.FINGERPRINT
                .replaceAll("&", "-")); // rom
        reportData.append("&op=");
        reportData.append(DeviceInfo.getSimOperator(context)); // op
        reportData.append("&cn=");
        reportData.append(DeviceInfo.readNetworkName(context)); // cn
        reportData.append("&ct=");
        reportData
                .append(DeviceInfo.getPhoneNetworkType(context)); // ct
        reportData.append("&root=");
        reportData.append(DeviceInfo
                .getRootFlag(context)); // root
        reportData.append("&error_code=");
        reportData.append(errorCode); // error_code
        reportData.append("&error_msg=");
        reportData
                .append(errMsg == null ? "" : errMsg.replaceAll("&", "-")); // error_msg
        reportData.append("&error_trace=");
        // This trace is taken from the job's throwable with the same 5000 limit that run uses.
        reportData.append(IoUtils
                .getStackTrace(throwable, 5000)); // error_trace


        // Types other than 1 also carry memory, storage, thread and process details.
        if (type != 1) {
            reportData.append("&ram=");
            reportData.append(DeviceInfo
                    .getAvailableMemory(context)); // ram
            reportData.append("&thread_name=");
            reportData.append(currentThreadName); // thread_name
            reportData.append("&free_ram=");
            reportData.append(DeviceInfo.getFreeMemory()); // free_ram
            reportData.append("&free_sd=");
            reportData.append(DeviceInfo.getSdCardFreeSize(context)); // free_sd
            reportData.append("&free_rom=");
            reportData.append(DeviceInfo.getDataFreeSize()); // free_rom
            reportData.append("&process_name=");
            reportData.append(DeviceInfo.getProcessName(context)); // process_name
        }

        return reportData;
    }


    /**
     * Appends the frequency, the formatted time and a random _dc value, then passes the whole
     * string through IoUtils.encode. The random value makes each call's output differ even for the
     * same record. Live sends pass the current time; stored sends pass the saved time and type.
     */
    public static String buildTimedReport(String reportData, long time,
                                          int frequency) {
        StringBuilder data = new StringBuilder(reportData);
        data.append("&frequency=").append(frequency);
        data.append("&time=").append(TimeUtils.format(time, "yyyyMMddhhmmss"));
        data.append("&_dc=").append(Math.random());
        return IoUtils.encode(data.toString());
    }
}

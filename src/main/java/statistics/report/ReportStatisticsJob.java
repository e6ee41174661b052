/*
 * Builds the statistics report for one StatisticsRecord and queues its HTTP post on TaskRunner.
 * The report carries app and device fields, then the record's counters, with several totals made
 * by adding counters together. ReportStatisticsCallback handles the response and reads this job's
 * context and record through ReportStatisticsPostJob.
 */
package statistics.report;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.DeviceTimeHelper;
import player.sdk.analytics.core.report.util.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;

public class ReportStatisticsJob implements Runnable {

    /**
     * Package-visible because ReportStatisticsCallback reads context and record after the post
     * completes.
     */
    Context context;
    StatisticsRecord record;

    public ReportStatisticsJob(Context context, StatisticsRecord record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public void run() {
        try {
            // The string is built on the calling thread, which is the manager's worker when
            // DeleteStoreJob starts this job; only the post moves to TaskRunner.
            String report = buildReportString();
            Runnable r = new ReportStatisticsPostJob(this, report);
            TaskRunner.execute(r);
        } catch (Throwable t) {
            Logger.error("ReportStatisticsInfoJob", t);
        }
    }

    private String buildReportString() {
        StringBuilder reportString = new StringBuilder(200);
        reportString.append("BossId=BOSS_ID_PLACEHOLDER_STATS&Pwd=PASSWORD_PLACEHOLDER_STATS&appkey=");
        reportString.append(DeviceTimeHelper.getAppId(context));
        reportString.append("&omgid=" + DeviceTimeHelper.getOmgId(context));
        reportString.append("&omgbizid=");
        reportString.append("&android_id=");
        reportString.append(DeviceTimeHelper.getAndroidId(context));
        reportString.append("&model=");
        // Model, manufacturer and fingerprint are encoded one field at a time here, while the
        // exception report encodes its whole string at the end.
        reportString.append(IoUtils.encode(DeviceInfo.getModel(context)));
        reportString.append("&mf=");
        reportString.append(IoUtils.encode(DeviceInfo.getManufacturer(context)));
        reportString.append("&os_ver=");
        reportString.append(android.os.Build.VERSION.RELEASE);
        reportString.append("&sdk_ver=");
        reportString.append("4.2.7");
        reportString.append("&app_ver=");
        reportString.append(DeviceTimeHelper.getAppVersion(context));

        reportString.append("&rom=");
        reportString.append(IoUtils.encode(android.os.Build.FINGERPRINT)); // rom
        reportString.append("&op_date=");
        reportString.append(record.getOpDate());
        int conCount = record.getConnectedCount();
        int disconCount = record.getDisconnectedCount();
        // Total views are connected plus disconnected; e.g. 7 and 3 give vv_total_count=10.
        reportString.append("&vv_total_count=").append(
                conCount + disconCount);
        reportString.append("&vv_con_count=").append(conCount);
        reportString.append("&vv_discon_count=").append(disconCount);
        int uploadRealtime = record.getRealtimeUploadCount();
        reportString.append("&realtime_upload_count=").append(
                uploadRealtime);
        int uploadBatch = record.getBatchUploadCount();
        reportString.append("&bath_upload_count=").append(uploadBatch);
        // The uploaded total is batch plus realtime; e.g. 4 and 6 give vv_upload_count=10.
        reportString.append("&vv_upload_count=").append(
                uploadBatch + uploadRealtime);
        int lostReject = record.getRejectCount();
        int lostDb = record.getServerLostCount();
        int lostServer = record.getDbLostCount();
        // The lost total adds the reject, server-lost and database-lost counts; e.g. 1, 2 and 3
        // give 6.
        reportString.append("&vv_lost_total_count=").append(
                lostDb + lostReject + lostServer);
        reportString.append("&local_count=").append(record.getLocalCount());
        reportString.append("&vv_reject_count=").append(lostReject);
        // The local named lostServer holds getDbLostCount and lostDb holds getServerLostCount, so
        // each key still gets its matching getter.
        reportString.append("&vv_lost_by_db_count=").append(lostServer);
        reportString.append("&vv_lost_by_server_count=").append(lostDb);
        // The boolean is appended as true or false.
        reportString.append("&db_rebuild=").append(record.isDbRebuilt());
        reportString.append("&next_init_date=").append(record.getNextInitDate());
        reportString.append("&next_init_local_count=").append(record.getNextInitLocalCount());
        // A random _dc value makes each report body unique.
        reportString.append("&_dc=" + Math.random());
        return reportString.toString();
    }


}

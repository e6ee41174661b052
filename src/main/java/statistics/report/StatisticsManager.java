/*
 * Keeps one instance per process that counts boss_cmd_vv events and uploads stored statistics
 * records. Static entry points check that reporting is enabled, filter by event name and post a
 * small job to a single DatabaseHandler worker. Stored records live as .xml files in storeDir and
 * are loaded into pendingRecords. sendPending starts an upload, and the result comes back through
 * onRecordSent or resetSendingFlag, which lead on to the next record. The volatile flags are read
 * on caller threads and written by worker jobs.
 */
package statistics.report;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.SystemConfig;
import player.sdk.analytics.core.report.network.state.NetworkStateHelper;
import player.sdk.analytics.core.report.util.DatabaseHandler;
import player.sdk.analytics.core.report.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StatisticsManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile StatisticsManager instance;
    /**
     * Cached once per process by getFilePrefix and used by loadStoredRecords to match file names.
     */
    private static String filePrefix;
    Context context;
    private DatabaseHandler worker = null;
    File storeDir;
    String storeDirPath;
    /**
     * Uses yyyyMMdd with Locale.US so the date digits do not depend on the device locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
            Locale.US);
    NetworkStateHelper networkState;
    StatisticsRecord currentRecord;
    /**
     * Pending stored records in sorted file-name order; loadStoredRecords keeps at most 6, and the
     * first entry is the next one sent.
     */
    List pendingRecords = new ArrayList(6);
    String processSuffix = "";
    /**
     * sendPending reads these flags on the caller's thread, so they are volatile.
     */
    volatile boolean initialized = false;
    /**
     * True while an upload is outstanding; StoreSendOkJob and ResetSendingJob clear it.
     */
    volatile boolean sending = false;
    volatile boolean enabled = false;

    private StatisticsManager(Context context) {
        // A null context fails here; the static entry points catch the resulting exception and
        // only log it.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else {
            // Prefers the application-wide context for this long-lived instance, and falls back to
            // the given context when that lookup returns null.
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
        }
        worker = new DatabaseHandler("player_odk_statistics_handler",
                false);
        try {
            // Initialization is posted to the worker before any other job from this instance.
            Runnable r = new InitializeJob(this);
            worker.post(r);
        } catch (Throwable e) {
            Logger.error("ExceptionReportManager init", e);
        }
    }

    private void handleRejectByLength(String name) {
        Runnable r = new RejectByLengthJob(this);
        worker.post(r);
    }

    /**
     * 获取文件名前缀
     */
    static final String getFilePrefix(Context context) {
        // Built once per process; e.g. a process named main gives podk_main_boss_cmd_vv_.
        if (filePrefix == null) {
            String process = DeviceInfo.getProcessName(context);
            filePrefix = "podk_"
                    + process
                    + "_boss_cmd_vv_";
        }
        return filePrefix;
    }

    void deleteRecord(StatisticsRecord record) {
        // The file name is the record name plus .xml; a failed delete produces no log line and no
        // other signal.
        File f = new File(storeDirPath, record.getName() + ".xml");
        if (f.delete()) {
            Logger.debug(record.getName() + " delete ok");
        }
    }

    final void loadStoredRecords() {
        // listFiles returns null when the directory cannot be listed; both that case and an empty
        // directory leave pendingRecords unchanged.
        File[] files = storeDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        List records = new ArrayList(10);
        for (File f : files) {
            String name = f.getName();
            // Files whose names carry this instance's process suffix right after the prefix are
            // skipped; other files with the shared prefix are loaded.
            if (name.startsWith(filePrefix + processSuffix)) {
                continue;
            }
            if (name.startsWith(filePrefix)) {
                // Removes .xml to get the record name passed to StatisticsRecord.
                name = name.replace(".xml", "");
                records.add(name);
            }
        }
        int storedSize = records.size();
        if (storedSize == 0) {
            return;
        }
        if (storedSize > 1) {
            // Sorts the names as strings, so the order follows the characters after the prefix.
            Collections.sort(records);
        }
        int storeMax = 6;
        // With 9 files, removeIndex is 3: the first three sorted names are deleted from disk and
        // from the list, leaving 6.
        if (storedSize > storeMax) {
            // 删除最旧的记录，只保留最新的 storeMax 个
            for (int i = 0, removeIndex = storedSize - storeMax; i < removeIndex; i++) {
                deleteRecordFile((String) records.get(0));
                records.remove(0);
            }
            storedSize = storeMax;
        }
        // Each kept name becomes a StatisticsRecord, appended to pendingRecords in sorted order.
        for (int i = 0; i < storedSize; i++) {
            pendingRecords.add(new StatisticsRecord(context,
                    (String) records.get(i), processSuffix));
        }

    }

    private void deleteRecordFile(String name) {
        File f = new File(storeDirPath, name + ".xml");
        if (f.delete()) {
            Logger.debug(name + " delete ok");
        }
    }

    /**
     * Each handle method only posts a job, so the counter change happens later on the worker
     * thread.
     */
    private void handleEvent(String name) {
        Runnable r = new OnEventJob(this);
        worker.post(r);
    }

    private void handleSendFailed(String name, int count) {
        Runnable r = new OnEventSendFailedJob(this, count);
        worker.post(r);
    }

    /**
     * The static entry points follow one pattern: do nothing when reporting is disabled or the
     * name is not boss_cmd_vv, otherwise post a job. Any exception, including a null context
     * before the instance exists, is logged and swallowed.
     */
    public static void onEventSendFailed(Context context, String name,
                                         int count) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleSendFailed(name, count);
        } catch (Exception e) {
            Logger.error("onEventSendOk", e);
        }
    }

    /**
     * These checks run on the caller's thread; DeleteStoreJob checks sending again on the worker,
     * because the flag can change before that job runs.
     */
    public void sendPending() {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (pendingRecords.size() == 0) {
            return;
        }
        if (!initialized) {
            return;
        }
        if (sending) {
            return;
        }
        Runnable r = new DeleteStoreJob(this);
        worker.post(r);
    }

    public static void onEventRejectByDb(Context context, String name) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleRejectByDb(name);
        } catch (Exception e) {
            Logger.error("onEventRejectByDb", e);
        }
    }

    /** 获取控制实例对象 */
    public static StatisticsManager getInstance(Context context) {
        // Double-checked locking: the unsynchronized read is the fast path, and the second check
        // under the class lock stops two threads from both constructing. The context argument
        // matters only on first creation.
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    void updateCurrentRecord(boolean shouldAdd, int count) {
        // Applies the change to the current record and also to the last pending record; when the
        // pending list is empty, only the current record changes.
        currentRecord.updateRecord(processSuffix, count, shouldAdd);
        if (pendingRecords.size() != 0) {
            ((StatisticsRecord) pendingRecords.get(pendingRecords.size() - 1))
                    .updateRecord(processSuffix, count, shouldAdd);
        }
    }

    private void handleRejectByDb(String name) {
        Runnable r = new OnEventRejectByDbJob(this);
        worker.post(r);
    }

    public static void onEventRejectByLength(Context context, String name) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleRejectByLength(name);
        } catch (Exception e) {
            Logger.error("onEventRejectByLength", e);
        }
    }

    public static void onEvent(Context context, String name) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleEvent(name);
        } catch (Exception e) {
            Logger.error("onEvent", e);
        }
    }

    public void resetSendingFlag() {
        Runnable r = new ResetSendingJob(this);
        worker.post(r);
    }

    private void handleRejectByServer(String name, int count) {
        Runnable r = new RejectByServerJob(this, count);
        worker.post(r);
    }

    public static void onEventRejectByServer(Context context, String name,
                                             int count) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleRejectByServer(name, count);
        } catch (Exception e) {
            Logger.error("onEventRejectByServer", e);
        }
    }

    private void handleSendOk(String name, int count) {
        Runnable r = new OnEventSendOkJob(this, count);
        worker.post(r);
    }

    public static void onEventSendOk(Context context, String name, int count) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        if (!"boss_cmd_vv".equals(name)) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleSendOk(name, count);
        } catch (Exception e) {
            Logger.error("onEventSendOk", e);
        }
    }

    private void handleDbPrepared(boolean ok, int count) {
        Runnable r = new DbPreparedJob(this, ok, count);
        worker.post(r);
    }

    /**
     * Unlike the event entry points, this one has no name filter.
     */
    public static void onDbPrepared(Context context, boolean ok, int count) {
        if (!SystemConfig.isReportEnabled()) {
            return;
        }
        try {
            StatisticsManager manager = getInstance(context);
            manager.handleDbPrepared(ok, count);
        } catch (Exception e) {
            Logger.error("onDbPreparedOk", e);
        }
    }

    /**
     * Posted to the worker so that removing the record and clearing sending are queued with the
     * other jobs.
     */
    public void onRecordSent(StatisticsRecord record) {
        Runnable r = new StoreSendOkJob(this, record);
        worker.post(r);

    }
}

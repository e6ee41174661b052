/*
 * Holds reporting settings sent by a server (max log file size, request timeout, report interval,
 * an on/off switch, report mode and per-event rules) in static fields, and keeps the server clock
 * offset current. update applies a config JSON only when its md5 differs from the one applied
 * last. A positive receive time marks a fresh server copy, which sets the time delta and is saved
 * through AppContextHolder, while -1 marks the stored copy that init reloads. init runs once per
 * process, and getConfigMd5 calls it first so the md5 reflects the saved config.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import odk.event.payload.EventType;
import app.device.config.ReportEvent;
import app.device.config.ReportMode;
import exception.report.ErrorReporter;
import app.event.send.AppContextHolder;
import player.sdk.analytics.core.report.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemConfig {

    /**
     * Maps event id to ReportEvent; the whole map is replaced whenever a config carries a "v"
     * array.
     */
    private static Map reportEvents;
    private static String lastMd5;
    private static long serverTime;
    private static int maxFileSize;
    private static int reportInterval;
    private static int reportTimeout;
    private static int reportEnabled;
    /**
     * Volatile so that the unlocked check in init sees a completed initialization.
     */
    private static volatile boolean initialized;

    static {
        lastMd5 = "";
        serverTime = -1;
        ReportMode initialMode = ReportMode.INSTANT;
        reportEvents = new HashMap();
        initialized = false;
        // 15 × 1024 = 15360, the upper bound that setMaxFileSize accepts.
        maxFileSize = 15 * 1024;
        reportTimeout = 3000;
        reportInterval = 1000;
        reportEnabled = 1;
    }

    private SystemConfig() {
    }

    public static void update(Context ctx, JSONObject jsonObject, long l) {
        try {
            String md5 = jsonObject.optString("md5");
            // A missing md5, or the same one as last time, skips the whole update, so repeated
            // configs cost nothing.
            if (TextUtils.isEmpty(md5) || TextUtils.equals(md5, lastMd5)) {
                return;
            }
            lastMd5 = md5;

            serverTime = jsonObject.optLong("st", -1);

            // Fresh copy: e.g. st=1000500 received at l=1000000 gives a delta of 500, which is
            // written into the JSON as "dts" before saving.
            if (l > 0) {
                if (serverTime > 0) {
                    DeviceTimeHelper.setTimeDelta(serverTime - l);
                    jsonObject.put("dts", DeviceTimeHelper.getTimeDelta(ctx));
                }
                save(ctx, jsonObject, md5);
            } else {
                // Reloaded copy: the delta saved earlier under "dts" is restored, and nothing is
                // written back.
                DeviceTimeHelper.setTimeDelta(jsonObject.optLong("dts", 0));
            }
            String contxt = jsonObject.optString("ct");
            if (!TextUtils.isEmpty(contxt)) {
                JSONObject settingJson = new JSONObject(contxt);
                // report the log file size;
                try {
                    // Missing keys read as 0, which the range-checked setters reject, so absent
                    // settings keep their current values.
                    int maxSize = settingJson.optInt("el");
                    setMaxFileSize(maxSize);

                    int timeOut = settingJson.optInt("sqt");
                    setReportTimeout(timeOut);

                    int reportIntervalTmp = settingJson.optInt("msc");
                    setReportInterval(reportIntervalTmp);

                    // Only applied when present, because a default of 0 would turn reporting off.
                    if (settingJson.has("ese")) {
                        int reportEnabledTmp = settingJson.optInt("ese");
                        setReportEnabled(reportEnabledTmp);
                    }
                } catch (Exception e) {
                }

                ReportMode.setCurrent(settingJson.optInt("t"));

                JSONArray eventArray = settingJson.optJSONArray("v");
                if (eventArray != null) {
                    reportEvents.clear();
                    for (int index = 0; index < eventArray.length(); index++) {
                        JSONObject eventObject = eventArray.getJSONObject(index);
                        ReportEvent reportEvent = new ReportEvent();
                        reportEvent.setEventId(eventObject.optString("e"));
                        reportEvent.setType(EventType.fromValue(eventObject.optInt("m", -1)));
                        reportEvent.setPriority(eventObject.optInt("p"));
                        reportEvent.setFilter(eventObject.optString("f"));
                        reportEvent.setLabel(eventObject.optString("l"));
                        // Events that share an id overwrite each other, so the last one in the
                        // array wins.
                        reportEvents.put(reportEvent.getEventId(), reportEvent);
                    }
                }
            }
        } catch (Throwable et) {
            Logger.error(et.getMessage(), et);
        }
    }

    public static String getConfigMd5(Context ctx) {
        init(ctx);
        return lastMd5;
    }

    public static int getMaxFileSize() {
        return maxFileSize;
    }

    public static void setMaxFileSize(int fileSize) {
        // Accepts only 12288 (3 << 12) to 15360 (15 << 10); e.g. 10000 is ignored.
        if (fileSize >= (3 << 12) && fileSize <= (15 << 10)) {
            maxFileSize = fileSize;
        }
    }

    public static void setReportInterval(int reportInterval) {
        // Values outside 100..10000 are ignored, and the previous interval stays.
        if (reportInterval >= 100 && reportInterval <= 10000) {
            SystemConfig.reportInterval = reportInterval;
        }
    }

    public static int getReportInterval() {
        return reportInterval;
    }

    public static boolean isReportEnabled() {
        return reportEnabled != 0;
    }

    /**
     * Not range-checked: any nonzero value enables reporting.
     */
    private static void setReportEnabled(int reportEnabled) {
        SystemConfig.reportEnabled = reportEnabled;
    }

    public static int getReportTimeout() {
        return reportTimeout;
    }

    public static void setReportTimeout(int reportTimeout) {
        if (reportTimeout <= 0) {
            return;
        }
        SystemConfig.reportTimeout = reportTimeout;
    }

    public static void init(Context context) {
        // Double-checked locking: the unlocked test avoids taking the lock after the first call.
        if (!initialized) {
            synchronized (SystemConfig.class) {
                if (!initialized) {
                    try {
                        String systemConfigString = AppContextHolder.getInstance(context).getConfig();
                        Logger.debug("System config:" + systemConfigString);
                        if (!TextUtils.isEmpty(systemConfigString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(systemConfigString);
                                SystemConfig.update(context, jsonObject, -1);
                            } catch (Throwable e) {
                                Logger.error(e.getMessage(), e);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.error("sys re init", e);
                        ErrorReporter.getInstance(context).reportException(e, 1001, "SystemConfigRepository init " + e.toString());
                    }
                    // Set even after a failure, so a bad stored config is not retried in this
                    // process.
                    initialized = true;
                }
            }
        }
    }

    public static void save(Context context, JSONObject jsonObject, String md5) {
        AppContextHolder.getInstance(context).saveConfig(jsonObject.toString(), md5);
    }
}

/*
 * Reports analytics events and caught exceptions through static entry points. trackCustomEvent
 * validates the event id and applies any per-call appKey, channel and version overrides to the
 * global Config. It then sends the event to StatisticsManager and to AppContextHolder.
 * reportException hands a throwable to ErrorReporter and catches every failure, so it never
 * throws.
 */
package analytics.stat;

import android.content.Context;
import android.text.TextUtils;

import player.sdk.analytics.core.report.util.Logger;
import app.event.send.AppContextHolder;
import exception.report.ErrorReporter;
import statistics.report.StatisticsManager;

import java.util.Properties;

public class BossReporter {
    /**
     * 上报自定义事件
     *
     * @param content     上下文
     * @param eventId     自定义事件Id，不能为空
     * @param params      事件参数
     * @param ssri        设置Appkey、Channel、版本号,如果为空则使用默认值
     */
    public static void trackCustomEvent(Context content, String eventId, Properties params, StatSpecifyReportedInfo2 ssri) {
        // A null or empty id is logged and dropped before any Config change or send happens.
        if (TextUtils.isEmpty(eventId)) {
            Logger.error("trackCustomEndEvent event_id can not be null!");
            return;
        }

        // These calls change process-wide settings, so the overrides remain in effect for later
        // events. An empty appKey is rejected with a log, and an empty channel is skipped
        // silently, leaving the earlier value in place.
        if (ssri != null) {
            Config.setAppKey(ssri.getAppKey());
            Config.setInstallChannel(ssri.getInstallChannel());
            // Despite its name, setCustomUserId forwards the version to
            // DeviceTimeHelper.setAppVersion.
            Config.setCustomUserId(ssri.getVersion());
        }

        // StatisticsManager gets the bare event id before the context holder is looked up, so it
        // still runs when that lookup fails.
        StatisticsManager.onEvent(content, eventId);

        AppContextHolder cp;
        try {
            cp = AppContextHolder.getInstance(content);
        } catch (IllegalArgumentException e) {
            Logger.error("trackCustomKVEvent The Context can not be null!");
            return;
        }

        // The third argument is null, and params may itself be null.
        cp.trackCustomEvent(content, eventId, null, params);
    }

    public static void reportException(Context context, String tag, Throwable e, int level) {
        try {
            ErrorReporter reporter = ErrorReporter.getInstance(context);
            reporter.reportException(e, level, tag);
        } catch (IllegalArgumentException e1) {
            // do nothing
        } catch (Throwable e1) {
            Logger.error("reportException", e1);
        }
    }

}

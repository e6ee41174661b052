/*
 * Stateless singleton that packs one request's figures into ReportParams and sends them as one
 * custom event through BossReporter.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import android.content.Context;

import analytics.stat.BossReporter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

/** Reports each video info request of the download proxy (its time, step and answer codes). */
public class TVKCGIReport {
    private static final TVKCGIReport INSTANCE = new TVKCGIReport();

    public static TVKCGIReport getInstance() {
        return INSTANCE;
    }

    public void Report(Context context, int cgiType, int retry, String vid, String format, int isCharge,
                       long costMs, int step, int errCode, int taskId, int taskType, int protocol, String proxyVersion) {
        try {
            // The keys are the event's field names; taskId and taskType go out as em and exem, and
            // a null proxyVersion is sent as empty text.
            ReportParams params = new ReportParams()
                    .put("cgi_type", cgiType).put("retry", retry).put("vid", vid).put("format", format)
                    .put("is_charge", isCharge).put("cost_ms", costMs).put("step", step).put("err_code", errCode)
                    .put("em", taskId).put("exem", taskType).put("protocol", protocol)
                    .put("proxy_ver", proxyVersion == null ? "" : proxyVersion);
            BossReporter.trackCustomEvent(context, "boss_cmd_vinfo_request", params.build(), ReportConfig.getConfig());
        } catch (Throwable e) {
            // Throwable is caught so that a reporting failure is only logged and never reaches the
            // caller.
            TVKLog.log("TVKCGIReport", "Report(), " + e);
        }
    }
}

/*
 * Builds optional report handlers by name. "feitian_report" gives an initialised TVKReportMgr, and
 * "private_report" gives a PlayerParamReporter only when the private data report config flag is
 * on. Any other name, and both play and quality reports, come back null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

public class PrivateReportFactory extends ReportFactory
{
    @Override
    public ReportOption createReportOption(Context context, String optionName)
    {
        if (optionName.equalsIgnoreCase("feitian_report")) {
            TVKReportMgr reportMgr = new TVKReportMgr(context);
            // init() runs before returning, so callers receive a ready manager.
            reportMgr.init();
            return reportMgr;
        } else if (optionName.equalsIgnoreCase("private_report") && TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.getValue()) {
            return new PlayerParamReporter(context);
        }
        return null;
    }

    @Override
    public PlayReport createPlayReport(Context context, String reportName)
    {
        return null;
    }

    @Override
    public PlayerQualityReport createBossCmdReport(Context context, String reportName)
    {
        return null;
    }
}

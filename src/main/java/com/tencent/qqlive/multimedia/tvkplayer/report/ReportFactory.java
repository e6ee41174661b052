/*
 * Abstract factory for a playback's three reporting objects, each built from a Context and a
 * version string.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

public abstract class ReportFactory {

    public abstract PlayReport createPlayReport(Context context, String version);

    public abstract ReportOption createReportOption(Context context, String version);

    public abstract PlayerQualityReport createBossCmdReport(Context context, String version);

}

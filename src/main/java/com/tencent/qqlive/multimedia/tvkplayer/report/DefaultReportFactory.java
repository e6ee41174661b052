/*
 * Builds report objects for a player: only the play report is real, a new PlayReport on the given
 * context with the player key ignored, while the other two come back null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

/**
 * 默认的上报工厂
 */
public class DefaultReportFactory extends ReportFactory
{
    @Override
    public PlayReport createPlayReport(Context context, String playerKey)
    {
        return new PlayReport(context);
    }

    @Override
    public PlayerQualityReport createBossCmdReport(Context context, String playerKey)
    {
        return null;
    }

    @Override
    public ReportOption createReportOption(Context context, String playerKey)
    {
        return null;
    }
}

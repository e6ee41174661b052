/*
 * Builds only quality reporters: createBossCmdReport matches the name case-insensitively against
 * the vod, live and loop commands and returns the matching report, or null for any other name. The
 * option and play-report methods always return null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

public class BossReportFactory extends ReportFactory
{
	@Override
	public ReportOption createReportOption(Context context, String optionName)
	{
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
		// reportName is dereferenced directly, so a null name throws instead of returning null.
		if (reportName.equalsIgnoreCase("boss_cmd_vod"))
		{
			return new VodQualityReport(context);
		}
		else if (reportName.equalsIgnoreCase("boss_cmd_live"))
		{
			return new LiveBossCmdReport(context);
		}
		else if (reportName.equalsIgnoreCase("boss_cmd_loop"))
		{
			return new LoopQualityBossReport(context);
		}
		return null;
	}
}

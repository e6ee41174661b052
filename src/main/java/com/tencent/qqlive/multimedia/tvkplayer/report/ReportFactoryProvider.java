/*
 * Static entry points that each return a new default, boss or private report factory; nothing is
 * cached between calls.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

public class ReportFactoryProvider
{
	public static ReportFactory createDefaultFactory()
	{
		return new DefaultReportFactory();
	}
	
	public static ReportFactory createBossFactory()
	{
		return new BossReportFactory();
	}
	
	public static ReportFactory createPrivateReportFactory()
	{
		return new PrivateReportFactory();
	}
}

/*
 * Loop-quality reporter under "boss_cmd_loop_quality" that remembers the current vid. Event 201
 * carries a map whose "vid" entry replaces the stored one, and each filled report item gets
 * report_type 0 plus that vid. Exceptions from event handling are logged, not rethrown.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.util.Map;

public final class LoopQualityBossReport extends PlayerQualityReport {
	
	public LoopQualityBossReport(Context context) {
		super(context, "boss_cmd_loop_quality");
	}

	@Override
	protected synchronized void fillParams(ReportParams reportItem) {

		super.fillParams(reportItem);
		
		reportItem.put("report_type", 0);
		
		reportItem.put("vid", holder.vid);
	}
	
	@Override
	public synchronized void onEvent(int eventId, int param1, int param2, String mcpString, Object obj) {
		
		try {
			
			if (201 == eventId) 
			{
				
				// The stored vid is passed as the default, so a map without "vid" keeps the
				// previous value. A non-Map obj throws ClassCastException, which the catch logs,
				// and super.onEvent is then skipped for this event.
				holder.vid = MapUtils.optString((Map) obj, "vid", holder.vid);
			}
			super.onEvent(eventId, param1, param2, mcpString, obj);
		} catch (Exception e) {
			
			TVKLog.error("TVKBossCmdLoopReport[TVKBossCmdLoopReport.java]", e);
		}
	}
	
	/**
	 * Holds the vid between events; both synchronized methods read or write it under the same
	 * lock.
	 */
	private static class VidHolder
	{
		private String vid; 
	}

	private VidHolder holder = new VidHolder();
}

/*
 * Live-stream quality reporter that sends under the name "boss_cmd_live". It reuses the parent's
 * parameter filling and event handling, adds report_type 0 to every item, and logs rather than
 * rethrows any exception raised while an event is handled.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

public final class LiveBossCmdReport extends PlayerQualityReport {
	
	public LiveBossCmdReport(Context context) {
		super(context, "boss_cmd_live");
	}

	@Override
	protected synchronized void fillParams(ReportParams reportItem) {

		super.fillParams(reportItem);
		
		reportItem.put("report_type", 0);
		
	}
	
	@Override
	public synchronized void onEvent(int eventId, int param1, int param2, String mcpString, Object obj) {
		
		try {
			
			super.onEvent(eventId, param1, param2, mcpString, obj);
		} catch (Exception e) {
			
			TVKLog.error("TVKBossCmdLiveReport[TVKBossCmdLiveReport.java]", e);
		}
	}
}

/*
 * Builds a custom-event payload on workHandler and hands its JSON to EventSender through
 * TaskRunner. An event whose JSON is longer in bytes than SystemConfig.getMaxFileSize is dropped.
 * The drop is recorded in StatisticsManager and reported with code 3001. Other failures are
 * reported with code 8001.
 */
package app.event.send;

import analytics.stat.BossReporter;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;
import app.device.SystemConfig;
import odk.event.payload.CustomEventPayload;
import statistics.report.StatisticsManager;

import java.util.Properties;

class TrackEventTask implements Runnable {

	final String eventName;

	final String[] labels;

	final Properties properties;

	final AppContextHolder manager;

	TrackEventTask(AppContextHolder manager, String eventName, String[] labels, Properties properties) {
		this.manager = manager;
		this.eventName = eventName;
		this.labels = labels;
		this.properties = properties;
	}

	@Override
	public void run() {
		try {
			CustomEventPayload record = new CustomEventPayload(AppContextHolder.appContext, eventName, labels, properties);
			String json = record.toJson();
			// The limit is checked in bytes, not characters, so text needing several bytes per
			// character reaches it sooner; for example, 1000 characters of three bytes each count
			// as 3000.
			byte[] content = json.getBytes();
			// 自定义事件超过长度上限时过滤，抛弃数据
			if (content != null && content.length > SystemConfig.getMaxFileSize()) {
				StatisticsManager.onEventRejectByLength(AppContextHolder.appContext, eventName);
				String msg = "event " + eventName + " is too long , length is " + content.length;
				Logger.warn("trackCustomEndEvent " + msg);
				BossReporter.reportException(AppContextHolder.appContext, msg, null, 3001);
				return;
			}
			TaskRunner.execute(new EventSender(AppContextHolder.appContext, json, manager.workHandler));
		} catch (Throwable e) {
			Logger.error("trackCustomEndEvent", e);
			BossReporter.reportException(AppContextHolder.appContext, "trackCustomEndEvent " + e.toString(), e,
					8001);
		}
	}

}

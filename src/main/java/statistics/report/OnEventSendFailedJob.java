/*
 * Adds a number of failed sends to the current statistics record on the worker thread while
 * statistics are enabled.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class OnEventSendFailedJob implements Runnable {
	final StatisticsManager manager;
	/**
	 * Holds the constructor's count, added as is, so a count of 3 raises the failed total by 3.
	 */
	final int eventType;

	OnEventSendFailedJob(StatisticsManager manager, int count) {
		this.manager = manager;
		eventType = count;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.currentRecord.addSendFailed(eventType);
			} catch (Exception e) {
				Logger.error("onEventSendOk", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEventSendOk error : " + e.toString()));

			}
		}
	}
}

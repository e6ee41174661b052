/*
 * Adds a number of successful sends to the current statistics record on the worker thread while
 * statistics are enabled.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class OnEventSendOkJob implements Runnable {
	final StatisticsManager manager;
	/**
	 * Holds the constructor's count, which addSendOk receives unchanged; e.g. 4 adds 4.
	 */
	final int eventType;

	OnEventSendOkJob(StatisticsManager manager, int count) {
		this.manager = manager;
		eventType = count;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.currentRecord.addSendOk(eventType);
			} catch (Exception e) {
				Logger.error("onEventSendOk", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEventSendOk error : " + e.toString()));

			}
		}
	}
}

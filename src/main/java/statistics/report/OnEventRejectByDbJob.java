/*
 * Adds one lost-by-database event to the current statistics record on the worker thread while
 * statistics are enabled; failures are logged and reported with code 1005.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class OnEventRejectByDbJob implements Runnable {
	final StatisticsManager manager;

	OnEventRejectByDbJob(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.currentRecord.addLostByDb(1);
			} catch (Exception e) {
				Logger.error("onEventRejectByDb", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEventRejectByDb error : " + e.toString()));

			}
		}
	}
}

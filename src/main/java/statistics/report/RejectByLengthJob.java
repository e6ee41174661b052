/*
 * A task that, while the manager is enabled, adds one reject to the current record; an exception
 * is logged and reported through ErrorReporter rather than leaving the thread.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class RejectByLengthJob implements Runnable {
	final StatisticsManager manager;

	RejectByLengthJob(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.currentRecord.addReject(1);
			} catch (Exception e) {
				Logger.error("onEventRejectByLength", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEventRejectByLength error : " + e.toString()));
			}
		}
	}
}

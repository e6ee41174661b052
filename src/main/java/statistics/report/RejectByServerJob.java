/*
 * A task that, while the manager is enabled, adds count to the current record's lost-by-server
 * counter, and logs and reports any exception instead of letting it leave the thread.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class RejectByServerJob implements Runnable {
	final StatisticsManager manager;
	final int count;

	RejectByServerJob(StatisticsManager manager, int count) {
		this.manager = manager;
		this.count = count;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.currentRecord.addLostByServer(count);
			} catch (Exception e) {
				Logger.error("onEventRejectByServer", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEventRejectByServer error : " + e.toString()));
			}
		}
	}
}

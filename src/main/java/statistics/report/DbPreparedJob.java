/*
 * A task that acts only while the manager is enabled: it stores whether the db opened and its
 * event count in the current record, then sends the pending reports. Any failure is logged and
 * reported through ErrorReporter instead of leaving the thread.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

/**
 * The db opened (ok) or was rebuilt, holding count events: both go into the records.
 */
class DbPreparedJob implements Runnable {
	final StatisticsManager manager;
	final boolean ok;
	final int count;

	DbPreparedJob(StatisticsManager manager, boolean ok, int count) {
		this.manager = manager;
		this.ok = ok;
		this.count = count;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				manager.updateCurrentRecord(ok, count);
				manager.sendPending();
			} catch (Exception e) {
				Logger.error("onDbPrepared", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onDbPrepared error : " + e.toString()));
			}
		}
	}
}

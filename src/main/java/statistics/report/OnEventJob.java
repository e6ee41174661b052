/*
 * Counts one event into the current statistics record on the worker thread. It counts the event as
 * connected or disconnected according to the network state when the job runs, not when it was
 * posted.
 */
package statistics.report;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.util.Logger;

class OnEventJob implements Runnable {
	final StatisticsManager manager;

	OnEventJob(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.enabled) {
			try {
				if (manager.networkState.isConnected()) {
					manager.currentRecord.addConnected(1);
				} else {
					manager.currentRecord.addDisconnected(1);
				}
			} catch (Exception e) {
				Logger.error("onEvent", e);
				ErrorReporter.getInstance(manager.context)
						.reportException(e, 1005,
								("onEvent error : " + e.toString()));

			}
		}
	}
}

/*
 * Clears the manager's sending flag on the worker thread, queued after jobs posted earlier.
 */
package statistics.report;

class ResetSendingJob implements Runnable {
	final StatisticsManager manager;

	ResetSendingJob(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.sending = false;
	}
}

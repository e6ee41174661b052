/*
 * The manager's setup task. It fills in the store folder, the network helper, today's date suffix
 * and the current record, loads the earlier records, and only then sets enabled and initialized.
 * If any step throws, it logs and reports the failure, and the flags are not set here, so jobs
 * that check enabled do nothing.
 */
package statistics.report;

import java.io.File;
import java.util.Date;

import exception.report.ErrorReporter;
import player.sdk.analytics.core.report.network.state.NetworkStateHelper;
import player.sdk.analytics.core.report.util.Logger;

/**
 * Opens today's record in the shared_prefs folder and loads the stored records of earlier days.
 */
class InitializeJob implements Runnable {
	final StatisticsManager manager;

	InitializeJob(StatisticsManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// shared_prefs sits beside the files directory, which is where SharedPreferences
			// files, the records among them, are kept.
			manager.storeDir = new File(manager.context.getFilesDir().getParent(), "shared_prefs");
			manager.storeDirPath = manager.storeDir.getAbsolutePath();
			manager.networkState = NetworkStateHelper.getInstance(manager.context);
			String prefix = StatisticsManager.getFilePrefix(manager.context);
			// Today's file (prefix + date) is the current record; loadStoredRecords skips it.
			manager.processSuffix = manager.dateFormat.format(new Date());
			manager.currentRecord = new StatisticsRecord(manager.context,
					prefix + manager.processSuffix, manager.processSuffix);
			manager.loadStoredRecords();
			// Set only after currentRecord exists and the stored records are loaded, so that jobs
			// checking enabled have a record to write to.
			manager.enabled = true;
			manager.initialized = true;
		} catch (Exception e) {
			Logger.error("StatisticsManager init", e);
			ErrorReporter.getInstance(manager.context)
					.reportException(e, 1005, ("StatisticsManager init error : " + e.toString()));
		}
	}

}

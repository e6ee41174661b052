/*
 * Runs once on workHandler after AppContextHolder is constructed. It sets up the event database,
 * network monitor, device and config helpers, stat store and statistics manager. It registers
 * flushCallback for network changes, picks the session seed, and sends an InitPayload through
 * EventSender on TaskRunner. Any Throwable is logged and reported with code 1001.
 */
package app.event.send;

import analytics.stat.BossReporter;
import player.sdk.analytics.core.report.util.Logger;
import player.sdk.analytics.core.report.util.TaskRunner;
import analytics.store.EventDatabase;
import analytics.store.StatStore;
import app.device.DeviceInfo;
import app.device.DeviceTimeHelper;
import app.device.SystemConfig;
import odk.event.payload.InitPayload;
import statistics.report.StatisticsManager;

import java.util.Random;

class DelayedInitTask implements Runnable {

	final AppContextHolder manager;

	DelayedInitTask(AppContextHolder manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			EventDatabase.getInstance(AppContextHolder.appContext);
			NetworkMonitor network = NetworkMonitor.getInstance(AppContextHolder.appContext);
			DeviceTimeHelper.init(AppContextHolder.appContext);
			SystemConfig.init(AppContextHolder.appContext);
			DeviceInfo.preloadMacAddress(AppContextHolder.appContext);
			StatStore.getInstance(AppContextHolder.appContext);
			network.addListener(manager.flushCallback);

			StatisticsManager.getInstance(AppContextHolder.appContext);
			Logger.info("odk player init completed, appkey is " + DeviceTimeHelper.getAppKey(AppContextHolder.appContext) + " channel is "
					+ DeviceTimeHelper.getInstallChannel(AppContextHolder.appContext) + " , sdk version is 4.2.7");

			long current = System.currentTimeMillis();
			// nextInt(Integer.MAX_VALUE) gives a value from 0 to Integer.MAX_VALUE - 1, so the
			// seed is never negative; it is set before InitPayload reads it.
			AppContextHolder.sessionSeed = new Random(current).nextInt(Integer.MAX_VALUE);
			InitPayload record = new InitPayload(AppContextHolder.appContext, AppContextHolder.sessionSeed);
			String json = record.toJson();
			TaskRunner.execute(new EventSender(AppContextHolder.appContext, json, manager.workHandler));

		} catch (Throwable e) {
			Logger.error("init", e);
			BossReporter.reportException(AppContextHolder.appContext, "delayed init " + e.toString(), e,
					1001);
		}
	}	

}

/*
 * Singleton that runs a two-step junk cleanup through CleanManager. startScan stores the finished
 * scan result in rubbishHolder, and cleanRubbish later hands that stored result back to
 * startClean. Scan and clean callbacks are translated into ScanListener and CleanListener calls,
 * using -1 when the manager refuses to start and -2 on cancel. If cleanRubbish runs before any
 * scan has finished, it cleans the CleanResult created in the constructor.
 */
package app.pelmelix;

import app.cache.clean.CacheEntry;
import app.cache.clean.CleanCallback;
import app.cache.clean.CleanManager;
import app.cache.clean.CleanResult;
import app.cache.clean.ScanCallback;
import app.log3.AppLog;
import app.manager.ManagerLocator;

public class RubbishCleaner {

	CleanManager cleaner;
	CleanResult rubbishHolder;

	RubbishCleaner() {
		cleaner = ManagerLocator.getManager(CleanManager.class);
		rubbishHolder = new CleanResult();
	}

	public static RubbishCleaner getInstance() {
		return InstanceHolder.instance;
	}

	// ==== 扫描垃圾文件 ==== //
	public boolean startScan(final ScanListener listener) {

		// A one-element array lets the anonymous callback add to a running total, which a final
		// local long could not hold.
		final long[] size = new long[]{0};
		boolean startScan = cleaner.startScan(new ScanCallback() {

			@Override
			public void onScanStart() {
				AppLog.logDebug("PELMELIX_TMClean", "onScanStarted");
			}

			@Override
			public void onItemFound(CacheEntry item) {
				// The running total of found item sizes is reported with each directory change.
				size[0] += item.getSize();
			}

			@Override
			public void onResultUpdated(CleanResult result) { 
				// This callback is reported to the listener as a cancelled scan with code -2.
				AppLog.logDebug("PELMELIX_TMClean", "onScanCanceled");
				listener.onScanFailed(-2,"ScanCanceled");
			}

			@Override
			public void onResultReady(CleanResult result) {
				// Storing the result here is what cleanRubbish later passes to startClean; each
				// finished scan replaces the previous result.
				rubbishHolder = result;
				AppLog.logDebug("PELMELIX_TMClean", "onScanFinished"
						+ " | AllRubbishFileSize:"
						+ rubbishHolder.getTotalSize()
						+ " | SuggetRubbishFileSize:"
						+ rubbishHolder.getRemovableSize()
						+ " | SelectedRubbishFileSize:"
						+ rubbishHolder.getSelectedSize());

				// Only the removable size reaches the listener; the total and selected sizes are
				// only logged.
				listener.onScanFinished(rubbishHolder.getRemovableSize());
			}

			@Override
			public void onCategoryFound(int category, CleanResult result) {
				// Each category callback is reported as a scan failure, with the category number
				// as the code.
				listener.onScanFailed(category,"Scan failed!");
			}

			@Override
			public void onDirectoryChange(String directory, int progress) { 
				listener.onDirectoryChanged(progress,size[0],directory);
			}
		}, null);

		// Code -1 reports that the manager did not start the scan at all.
		if(!startScan){
			listener.onScanFailed(-1,"Scan failed!");
		}

		AppLog.logDebug("PELMELIX_TMClean", "QuickScan: " + startScan);

		return startScan;
	}

	public boolean stopQuickScan() {
		boolean stopScanner = cleaner.stopScanner(1);
		AppLog.logDebug("PELMELIX_TMClean", "StopQuickScan: " + stopScanner);

		return stopScanner;
	}

	// ==== 清理垃圾文件 ==== //
	public boolean cleanRubbish(final CleanListener listener) {

		// When no result is held, -1 is reported and false is returned without calling the
		// manager.
		if (rubbishHolder == null) {
			listener.onCleanFailed(-1,"mRubbishHolder is null");
			AppLog.logDebug("PELMELIX_TMClean", "mRubbishHolder is null");
			return false;
		}

		// The selected size is read before cleaning starts, and this same figure is what onCleaned
		// reports, not an amount measured during the clean.
		final long selectedSize = rubbishHolder.getSelectedSize();
		AppLog.logDebug("PELMELIX_TMClean", "SelectedRubbishFileSize:" + selectedSize);

		boolean startClean = cleaner.startClean(rubbishHolder, new CleanCallback() {

			@Override
			public void onStart() {
				AppLog.logDebug("PELMELIX_TMClean", "onCleanStarted");
			}

			@Override
			public void onProgress(int processCount, String errorPath) {
				// Each progress report is forwarded as onCleanError with its count and path.
				listener.onCleanError(processCount,errorPath);
			}

			@Override
			public void onCancel() {
				AppLog.logDebug("PELMELIX_TMClean", "onCleanCanceled");
				listener.onCleanFailed(-2,"CleanRubbish canceled");
			}

			@Override
			public void onFinish() {
				AppLog.logDebug("PELMELIX_TMClean", "onCleanFinished");
				listener.onCleaned(selectedSize);
			}
		});
		AppLog.logDebug("PELMELIX_TMClean", "CleanRubbish: " + startClean);
		if(!startClean){
			listener.onCleanFailed(-1,"CleanRubbish failed");
		}

		return startClean;
	}

	public boolean stopCleanRubbish() {
		boolean cleanCancel = cleaner.cancelClean();
		AppLog.logDebug("PELMELIX_TMClean", "StopCleanRubbish: " + cleanCancel);

		return cleanCancel;
	}

	/**
	 * The holder is initialized on the first getInstance call, and JVM class initialization
	 * ensures the instance is built exactly once.
	 */
	private static class InstanceHolder {
		static RubbishCleaner instance = new RubbishCleaner();
	}

	public interface ScanListener{
		void onScanFailed(int category,String msg);
		void onDirectoryChanged(int progress,long filesSize,String directory);
		void onScanFinished(long scanSize);
	}

    public interface CleanListener{
    	void onCleanFailed(int processCount,String errorPath);
		void onCleanError(int processCount,String errorPath);
		void onCleaned(long cleanSize);
	}
}

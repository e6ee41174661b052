/*
 * Serves per-id Bundles built from cloud config, caching one entry per id. When useCloudData is
 * set, getDualSimData reads preloadedBundles. Otherwise it checks the cache, and on a miss queries
 * DualSimDataQuery, converts the result with CloudConfigBundler.populateBundle and reports
 * conversion failures. The constructor starts an asynchronous CacheInitTask unless
 * DualSimFlags.skipAsyncInit is set.
 */
package pritalia;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.concurrent.ConcurrentHashMap;

public class DualSimDataManager {
	private final String tag;
	volatile boolean asyncInited;
	private boolean useCloudData;
	private ConcurrentHashMap cache;
	private SparseArray preloadedBundles;
	private static DualSimDataManager instance;

	private DualSimDataManager() {
		tag = "DualSimDataManager";
		useCloudData = false;
		preloadedBundles = new SparseArray();
		cache = new ConcurrentHashMap();
		asyncInited = true;
		initAsync();
	}

	public static DualSimDataManager getInstance() {
		if (instance == null)
			instance = new DualSimDataManager();
		return instance;
	}

	/**
	 * Returns how many entries were removed, or -1 only if the cache is null.
	 */
	public int clearCache() {
		int count = -1;
		if (cache != null) {
			count = cache.size();
			cache.clear();
		}
		return count;
	}

	public Bundle getDualSimData(int id, boolean sync) {
		Bundle result = null;
		boolean incache = false;
		if ((useCloudData) && (preloadedBundles != null)) {
			result = (Bundle) preloadedBundles.get(id);
			incache = true;
		} else {
			DataCacheEntry entry = (DataCacheEntry) cache.get(id);
			if ((entry != null) && (entry.bundle != null) && (!entry.dirty)) {
				result = entry.bundle;
				incache = true;
			} else {
				// A query runs only when no entry exists; an entry that is dirty or has no bundle
				// returns null without querying again. The entry is cached even when the query or
				// conversion fails, so that id is not retried until clearCache runs.
				if ((sync) || (asyncInited)) {
					if (entry == null) {
						entry = new DataCacheEntry();
						CloudConfig config = DualSimDataQuery
								.queryDualSimData(id);
						if (config != null) {
							Bundle data = new Bundle();
							int errorCode = CloudConfigBundler.populateBundle(config,
									data);
							if (errorCode < 0) {
								DebugLog.warn(tag,
										String.format(
												"cloud data parser failed aId=%d errorcode=%d",
												new Object[] { id, errorCode }));
								DualSimReporter.report(config.adapterId, config.solutionId, config.ruleId,
										errorCode, null);
							} else {
								entry.bundle = data;
								result = data;
							}
						}
						cache.put(id, entry);
					}
				}
			}
		}
		DebugLog.info(
				tag,
				"getDualSimDataById::aId=" + id + " isCache=" + incache
						+ " mIsAsynInited=" + asyncInited
						+ " mIsUseCloudData=" + useCloudData + " bundle="
						+ BundleDumper.dump(result));
		return result;
	}

	public void initAsync() {
		boolean skip = DualSimFlags.skipAsyncInit;
		if (!skip) {
			TaskExecutor.getInstance().execute(new CacheInitTask(this),
					"DualSim_asynchronize_init");
		}
	}
}

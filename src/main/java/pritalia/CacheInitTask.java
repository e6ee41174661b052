/*
 * Runnable that warms DualSimDataManager's cache by requesting seven fixed data ids in turn, each
 * with true as the second argument, and then sets the manager's asyncInited flag.
 */
package pritalia;

class CacheInitTask implements Runnable {
    final DualSimDataManager cacheManager;

    CacheInitTask(DualSimDataManager manager) {
        this.cacheManager = manager;
    }

    public void run() {
        long start = System.currentTimeMillis();
        DebugLog.info("DualSimDataManager", "begin to inti cache data" + start);
        this.cacheManager.getDualSimData(1001, true);
        this.cacheManager.getDualSimData(1033, true);
        this.cacheManager.getDualSimData(1006, true);
        this.cacheManager.getDualSimData(1007, true);
        this.cacheManager.getDualSimData(1003, true);
        this.cacheManager.getDualSimData(1004, true);
        this.cacheManager.getDualSimData(1022, true);
        // Set only after all seven calls return; an exception from any of them leaves the flag
        // unset.
        this.cacheManager.asyncInited = true;
        DebugLog.info("DualSimDataManager", "finish to inti cache data" + "cost=" + (System.currentTimeMillis() - start));
    }
}

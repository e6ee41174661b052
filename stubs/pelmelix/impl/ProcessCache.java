// Stand-in for the maker's cleaner SDK (pelmelix): its cache of per-process memory and CPU figures; it holds
// none, so every process is measured as 0.
package pelmelix.impl;

import android.util.Pair;

import java.util.ArrayList;

public class ProcessCache {
    public static class CacheResult {
        public long memory;
        public long cpuTime;
    }

    public Object getCacheEntry(String packageName) {
        return null;
    }

    public Pair<Long, Long> getPair(String packageName) {
        return null;
    }

    public CacheResult[] queryCacheResults(ArrayList<Integer> pids, ArrayList<String> packageNames) {
        return null;
    }

    public void updateCache(ArrayList<Pair<Integer, String>> entries) {
    }
}

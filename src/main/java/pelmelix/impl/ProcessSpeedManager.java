/*
 * Finds running processes, attaches memory and CPU figures to them, folds together entries that
 * share a package, and restarts those packages on a background task. cleanProcesses submits a task
 * that calls getEntries. getEntries runs collectEntries (load, status lookup, applyCachedStats,
 * then mergeDuplicates) and then removeSelf. The resulting list goes to restartProcesses or
 * restartProcessesExcept, and their count and memory total reach the listener. Each pass builds
 * its own ProcessCache and entry list, so the only state the passes share is the instance lock
 * held by the two restart methods.
 */
package pelmelix.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.TMServiceFactory;
import pelmelix.common.creator.BaseManagerC;
import pelmelix.common.module.optimizeV2.ICleanProcessListener;
import pelmelix.common.utils.Logger;

public class ProcessSpeedManager extends BaseManagerC {
    private static final String TAG = "i5";

    /**
     * Each call creates a new ProcessInfoProvider and returns fresh entries whose memory and CPU
     * figures are not yet filled.
     */
    private ArrayList<ProcessEntry> loadProcessEntries() {
        ProcessInfoProvider provider = new ProcessInfoProvider();
        return wrapInfos(provider.getProcessInfos());
    }

    /**
     * Self-removal runs after merging, so this app's package has at most one entry left, and
     * removeSelf's single removal drops all of it.
     */
    private List<ProcessEntry> getEntries(boolean includeCpuData) {
        List<ProcessEntry> entries = collectEntries(includeCpuData);
        removeSelf(entries);
        return entries;
    }

    /**
     * Produces one entry per info in the same order. memory, cpuTime and cacheEntry keep their
     * defaults until later steps set them.
     */
    ArrayList<ProcessEntry> wrapInfos(ArrayList<ProcessInfo> infos) {
        ArrayList<ProcessEntry> entries = new ArrayList<>();

        for (ProcessInfo info : infos) {
            ProcessEntry entry = new ProcessEntry();
            entry.info = info;
            entries.add(entry);
        }

        return entries;
    }

    List<ProcessEntry> collectEntries(boolean includeCpuData) {
        ProcessCache cache = new ProcessCache();
        List<ProcessEntry> entries = loadProcessEntries();
        SystemInfoService systemInfoService = TMServiceFactory.getSystemInfoService();

        for (ProcessEntry entry : entries) {
            // The status is looked up for every entry, even when includeCpuData is false.
            ProcessStatus status = systemInfoService.getProcessStatus(entry.info.packageName, 2);
            // cacheEntry is set only for processes reported alive, and only when the caller asked
            // for CPU data; otherwise it stays unset.
            if (status != null && status.isAlive() && includeCpuData) {
                entry.cacheEntry = cache.getCacheEntry(entry.info.packageName);
            }
        }

        // The figures are filled in before merging, so mergeDuplicates sums the final per-entry
        // values.
        applyCachedStats(entries);
        mergeDuplicates(entries);
        return entries;
    }

    /**
     * Totals are summed from the list before any restart, so the result reports what was
     * requested, not what succeeded. The method is synchronized, so two clean runs on one manager
     * cannot interleave.
     */
    protected synchronized CleanResult restartProcesses(List<ProcessEntry> entries) {
        CleanResult result = new CleanResult();
        long totalMemory = 0L;
        int totalCount = 0;
        Logger.log(TAG, "run 4 speed");
        ArrayList<String> packageNames = new ArrayList<>(1);

        for (ProcessEntry entry : entries) {
            totalMemory += entry.memory;
            totalCount++;
            packageNames.add(entry.info.packageName);
        }

        result.count = totalCount;
        result.totalSize = totalMemory;
        ActivityManager activityManager = (ActivityManager) PELMELIXContext.getApplicaionContext().getSystemService("activity");

        for (String packageName : packageNames) {
            try {
                // A failure on one package is printed and skipped. That package is still included
                // in the count and total already recorded.
                activityManager.restartPackage(packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * excludePackages must be non-null. Example: entries com.a (memory 10) and com.b (memory 5)
     * with com.b excluded give count 1 and totalSize 10, and only com.a is restarted.
     */
    protected synchronized CleanResult restartProcessesExcept(List<ProcessEntry> entries, Set<String> excludePackages) {
        CleanResult result = new CleanResult();
        long totalMemory = 0L;
        int totalCount = 0;
        Logger.log(TAG, "run 4 speed");
        ArrayList<String> packageNames = new ArrayList<>(1);

        for (ProcessEntry entry : entries) {
            if (!excludePackages.contains(entry.info.packageName)) {
                totalMemory += entry.memory;
                totalCount++;
                packageNames.add(entry.info.packageName);
            }
        }

        result.count = totalCount;
        result.totalSize = totalMemory;
        ActivityManager activityManager = (ActivityManager) PELMELIXContext.getApplicaionContext().getSystemService("activity");

        for (String packageName : packageNames) {
            try {
                activityManager.restartPackage(packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the first entry whose pid matches, or null for a null or empty list, or when there
     * is no match.
     */
    ProcessEntry findEntryById(int pid, List<ProcessEntry> entries) {
        if (entries != null && !entries.isEmpty()) {
            for (ProcessEntry entry : entries) {
                if (entry.info.pid == pid) {
                    return entry;
                }
            }
        }

        return null;
    }

    /**
     * Compares each entry with this app's package name and removes only the first match, then
     * stops.
     */
    void removeSelf(List<ProcessEntry> entries) {
        if (entries != null) {
            Iterator<ProcessEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().info.packageName.equals(PELMELIXContext.getApplicaionContext().getPackageName())) {
                    iterator.remove();
                    return;
                }
            }
        }

    }

    /**
     * Resets every entry's figures to zero, then fills them from two sources. Packages already in
     * the cache take the cached pair. Packages not in the cache are queried together through
     * queryCacheResults. Example: A (pid 10, com.x, cached 5/7), B (pid 11, com.x) and C (pid 12,
     * com.y, not cached) give A 5/7, B 0/0, and C gets results[0] from a query for pids [12].
     */
    void applyCachedStats(List<ProcessEntry> entries) {
        System.currentTimeMillis();
        if (entries == null) {
            return;
        }
        ProcessCache cache = new ProcessCache();
        ArrayList<Integer> pids = new ArrayList<>();
        ArrayList<String> packageNames = new ArrayList<>();
        HashSet<String> seenPackages = new HashSet<>();
        ArrayList<Pair<Integer, String>> missingEntries = new ArrayList<>();

        for (ProcessEntry entry : entries) {
            entry.memory = 0L;
            entry.cpuTime = 0L;
            Pair<Long, Long> stats = cache.getPair(entry.info.packageName);
            if (stats == null) {
                pids.add(entry.info.pid);
                packageNames.add(entry.info.packageName);
            } else {
                // Only the first entry of a cached package takes the cached pair; later ones stay
                // at zero. This keeps mergeDuplicates from counting the package twice.
                if (!seenPackages.contains(entry.info.packageName)) {
                    entry.memory = (Long) stats.first;
                    entry.cpuTime = (Long) stats.second;
                    seenPackages.add(entry.info.packageName);
                }
                // The (pid, package) pairs of the entries found in the cache are collected here
                // and handed to updateCache at the end.
                missingEntries.add(Pair.create(entry.info.pid, entry.info.packageName));
            }
        }

        ProcessCache.CacheResult[] results = cache.queryCacheResults(pids, packageNames);
        // Results are applied only when they line up one-to-one with the queried pids. Otherwise
        // the uncached entries keep zero.
        if (results != null && results.length == pids.size()) {
            for (int i = 0; i < results.length; i++) {
                int pid = ((Integer) pids.get(i)).intValue();
                // The lookup is by pid, so if two entries share a pid, only the first one receives
                // the result.
                ProcessEntry entry = findEntryById(pid, entries);
                if (entry != null && results[i] != null) {
                    entry.memory = results[i].memory;
                    entry.cpuTime = results[i].cpuTime;
                }
            }
        }

        cache.updateCache(missingEntries);

    }

    @Override
    public void onCreate(Context context) {
    }

    /**
     * Submits the work to TaskScheduler and returns true at once, before any process is restarted.
     * The listener is called later, on the scheduler's thread, and must be non-null.
     */
    public boolean cleanProcesses(final ICleanProcessListener listener, final Set<String> excludePackages) {
        TaskScheduler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<ProcessEntry> entries = getEntries(true);
                CleanResult result;
                // A null exclusion set selects the variant that restarts every entry.
                if (excludePackages == null) {
                    result = restartProcesses(entries);
                } else {
                    result = restartProcessesExcept(entries, excludePackages);
                }

                listener.onCleanResult(result.count, result.totalSize);
            }
        }, "cleanProcess");
        return true;
    }

    /**
     * For each entry, the method looks for an earlier entry with the same package name. When it
     * finds one, it adds the later entry's figures into it and removes the later entry, so the
     * first occurrence survives. Example: [com.x memory 5, com.y, com.x memory 3 named
     * "com.x:svc"] becomes [com.x memory 8 named "com.x:svc", com.y]. Lists with fewer than two
     * entries are left unchanged.
     */
    void mergeDuplicates(List<ProcessEntry> entries) {
        if (entries != null && entries.size() >= 2) {
            Iterator<ProcessEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                boolean mergedInto = false;
                ProcessEntry entry = iterator.next();
                // A fresh inner iterator is created for each outer entry and finishes before the
                // outer remove, so the two iterators never modify the list at the same time.
                Iterator<ProcessEntry> rest = entries.iterator();
                while (rest.hasNext()) {
                    ProcessEntry restEntry = rest.next();
                    // Stopping at the current entry limits the search to entries before it.
                    if (restEntry == entry) {
                        break;
                    }
                    if (restEntry != null && entry != null && restEntry.info.packageName != null && entry.info.packageName != null && entry.info.packageName.compareTo(restEntry.info.packageName) == 0) {
                        mergedInto = true;
                        restEntry.memory += entry.memory;
                        restEntry.cpuTime += entry.cpuTime;
                        // A process name containing ':' replaces the surviving entry's name.
                        if (entry.info.processName != null && entry.info.processName.contains(":")) {
                            restEntry.info.processName = entry.info.processName;
                        }

                        // The surviving entry keeps the smaller uid and the smaller importance of
                        // the pair.
                        restEntry.info.uid = restEntry.info.uid > entry.info.uid ? entry.info.uid : restEntry.info.uid;
                        restEntry.info.importance = restEntry.info.importance > entry.info.importance ? entry.info.importance : restEntry.info.importance;
                        break;
                    }
                }
                if (mergedInto) {
                    iterator.remove();
                }
            }
        }

    }
}

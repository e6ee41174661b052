/*
 * Holds one package-private reference to a stats service and has no behaviour of its own.
 */
package pritalia;

import com.tencent.patchcore.IActionStatsManager;

/**
 * Syncs the cloud rules; the results are reported through its statistics service.
 */
public class SyncManager {
    IActionStatsManager service;
}

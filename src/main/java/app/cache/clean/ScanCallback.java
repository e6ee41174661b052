/*
 * Scan event listener; startScan wraps it in an o9 request before handing that to junkCleaner.
 */
package app.cache.clean;

public interface ScanCallback {
    void onScanStart();

    void onResultUpdated(CleanResult result);

    void onItemFound(CacheEntry entry);

    void onCategoryFound(int categoryId, CleanResult result);

    void onDirectoryChange(String name, int result);

    void onResultReady(CleanResult result);
}

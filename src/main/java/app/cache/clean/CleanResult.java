/*
 * Holds a scan's entries in four collections chosen by entry type and sums sizes over them. When
 * keyed entries collide they are merged: the stored entry keeps its own state and flags and gains
 * the newcomer's paths and size. Each collection is created on first use, so its getter returns
 * null until an entry of that type arrives. CleanTask reads these live collections and clears the
 * entries it deletes, which drops them from getSelectedSize.
 */
package app.cache.clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanResult {
    /**
     * 类型 1 的条目，按路径合并
     */
    Map<String, CacheEntry> cacheMap;
    /**
     * 类型 2 的条目，不合并
     */
    List<CacheEntry> listEntries;
    /**
     * 类型 0 的条目
     */
    Map<String, CacheEntry> packageMap;
    /**
     * 类型 4 的条目
     */
    Map<String, CacheEntry> residueMap;

    /**
     * Keyed by the caller's string: adding sizes 100 and 40 under the same key leaves one entry of
     * size 140 with both path lists, and the second entry object is dropped.
     */
    private void addCacheEntry(String path, CacheEntry entry) {
        boolean founded = false;
        if (null == cacheMap) cacheMap = new HashMap<String, CacheEntry>();
        //原有数据中是否存在同条数据，增加合并
        CacheEntry cacheEntry = cacheMap.get(path);
        if (cacheEntry != null) {
            cacheEntry.merge(entry.getPaths(), entry.getSize());
            founded = true;
        }
        if (!founded)
            cacheMap.put(path, entry);
    }

    /**
     * Same merge as addCacheEntry, but keyed by the entry's path field, which holds the
     * constructor's pkg argument.
     */
    private void addCacheEntryByPath(CacheEntry path) {
        boolean founded = false;
        if (null == cacheMap) cacheMap = new HashMap<String, CacheEntry>();
        CacheEntry entry = (CacheEntry) cacheMap.get(path.getPath());
        if (entry != null) {
            entry.merge(path.getPaths(), path.getSize());
            founded = true;
        }
        if (!founded)
            cacheMap.put(path.getPath(), path);
    }

    /**
     * Same merge rule as addCacheEntry, keyed by the caller's string.
     */
    private void addPackageEntry(String path, CacheEntry entry) {
        if (null == packageMap) packageMap = new HashMap<String, CacheEntry>();
        CacheEntry o = (CacheEntry) packageMap.get(path);
        if (null == o) {
            packageMap.put(path, entry);
        } else {
            o.merge(entry.getPaths(), entry.getSize());
        }
    }

    /**
     * List entries are never merged, so the same entry added twice is stored and counted twice.
     */
    private void addListEntry(CacheEntry entry) {
        if (listEntries == null) {
            listEntries = new ArrayList<CacheEntry>();
        }
        listEntries.add(entry);
    }

    private void addResidueEntry(String path, CacheEntry entry) {
        if (null == residueMap) residueMap = new HashMap<String, CacheEntry>();
        CacheEntry o = (CacheEntry) residueMap.get(path);
        if (null == o) {
            residueMap.put(path, entry);
        } else {
            o.merge(entry.getPaths(), entry.getSize());
        }
    }

    /**
     * The key is name, path and removable joined as text: name "n", path "p" and removable true
     * give "nptrue", and a null name contributes "null". Entries with the same name and path but
     * different removable values stay apart.
     */
    private void addPackageEntryByName(CacheEntry path) {
        if (null == packageMap) packageMap = new HashMap<String, CacheEntry>();
        String key = path.getName() + path.getPath() + path.isRemovable();
        CacheEntry o = (CacheEntry) packageMap.get(key);
        if (null == o) {
            packageMap.put(key, path);
        } else {
            o.merge(path.getPaths(), path.getSize());
        }
    }

    private void addResidueEntryByName(CacheEntry path) {
        if (null == residueMap) residueMap = new HashMap<String, CacheEntry>();
        String key = path.getName() + path.getPath() + path.isRemovable();
        CacheEntry o = (CacheEntry) residueMap.get(key);
        if (null == o) {
            residueMap.put(key, path);
        } else {
            o.merge(path.getPaths(), path.getSize());
        }
    }

    /**
     * Counts every entry whatever its state; clear leaves size untouched, so cleaned entries still
     * count.
     */
    public long getTotalSize() {
        long total = 0;
        if (null != cacheMap) {
            for (CacheEntry entry : this.cacheMap.values()) {
                total += entry.getSize();
            }
        }
        if (null != listEntries) {
            for (CacheEntry entry : this.listEntries) {
                total += entry.getSize();
            }
        }
        if (null != packageMap) {
            for (CacheEntry entry : this.packageMap.values()) {
                total += entry.getSize();
            }
        }
        if (null != residueMap) {
            for (CacheEntry entry : this.residueMap.values()) {
                total += entry.getSize();
            }
        }
        return total;
    }

    /**
     * The first argument is the map key, not a type; the collection is chosen by entry.getType(),
     * and types other than 0, 1, 2 and 4 are not stored.
     */
    public void addKeyedEntry(String type, CacheEntry entry) {
        switch (entry.getType()) {
            case 1:
                addCacheEntry(type, entry);
                break;
            case 2:
                addListEntry(entry);
                break;
            case 0:
                addPackageEntry(type, entry);
                break;
            case 4:
                addResidueEntry(type, entry);
                break;
        }
    }

    /**
     * Like addKeyedEntry, but the keys come from the entry: its path for type 1, and name + path +
     * removable for types 0 and 4.
     */
    public void addEntry(CacheEntry path) {
        switch (path.getType()) {
            case 1:
                addCacheEntryByPath(path);
                break;
            case 2:
                addListEntry(path);
                break;
            case 0:
                addPackageEntryByName(path);
                break;
            case 4:
                addResidueEntryByName(path);
                break;
        }
    }

    /**
     * Only state 1 entries count, so entries cleared by CleanTask (state 2) drop out while
     * getTotalSize still includes them.
     */
    public long getSelectedSize() {
        long total = 0;
        if (null != cacheMap) {
            for (CacheEntry entry : this.cacheMap.values()) {
                if (1 == entry.getState()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != listEntries) {
            for (CacheEntry entry : this.listEntries) {
                if (1 == entry.getState()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != packageMap) {
            for (CacheEntry entry : this.packageMap.values()) {
                if (1 == entry.getState()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != residueMap) {
            for (CacheEntry entry : this.residueMap.values()) {
                if (1 == entry.getState()) {
                    total += entry.getSize();
                }
            }
        }
        return total;
    }

    /**
     * Uses the removable flag, which is fixed at construction, so cleaning does not lower this
     * total.
     */
    public long getRemovableSize() {
        long total = 0;
        if (null != cacheMap) {
            for (CacheEntry entry : this.cacheMap.values()) {
                if (entry.isRemovable()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != listEntries) {
            for (CacheEntry entry : this.listEntries) {
                if (entry.isRemovable()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != packageMap) {
            for (CacheEntry entry : this.packageMap.values()) {
                if (entry.isRemovable()) {
                    total += entry.getSize();
                }
            }
        }
        if (null != residueMap) {
            for (CacheEntry entry : this.residueMap.values()) {
                if (entry.isRemovable()) {
                    total += entry.getSize();
                }
            }
        }
        return total;
    }

    /**
     * Returns the live list, or null if no type 2 entry was added; CleanTask iterates it directly.
     */
    public List<CacheEntry> getListEntries() {
        return listEntries;
    }

    public Map<String, CacheEntry> getPackageMap() {
        return packageMap;
    }

    public Map<String, CacheEntry> getCacheMap() {
        return cacheMap;
    }

    public Map<String, CacheEntry> getResidueMap() {
        return residueMap;
    }
}

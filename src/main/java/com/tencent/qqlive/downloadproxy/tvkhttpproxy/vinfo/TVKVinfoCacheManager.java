/*
 * Keeps two in-memory maps in one process-wide singleton. Every method holds the instance lock, so
 * callers on different threads see consistent entries. The int play-id overloads turn the id into
 * its decimal string, so setVinfoResult(12, d) and getVinfoResult("12") meet on the same entry.
 * Nothing expires: an entry stays until it is overwritten or removed.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

import java.util.HashMap;
import java.util.Map;

import jce.struct.PackageData;

/**
 * Video info answers kept for reuse: the JCE answers under their request key or play id, and the
 * parsed CGI video info under the play id.
 */
public class TVKVinfoCacheManager {
    private static final TVKVinfoCacheManager INSTANCE = new TVKVinfoCacheManager();

    private final Map<String, PackageData> vinfoResults = new HashMap<>();
    private final Map<String, TVKCGIVideoInfo> cgiVideoInfos = new HashMap<>();

    public static TVKVinfoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null key reads as a miss instead of reaching the map.
     */
    public synchronized PackageData getVinfoResult(String key) {
        return key == null ? null : vinfoResults.get(key);
    }

    public synchronized PackageData getVinfoResult(int playId) {
        return vinfoResults.get(String.valueOf(playId));
    }

    /**
     * A null key is ignored without notice. A null data value is stored and later reads back the
     * same as a miss.
     */
    public synchronized void setVinfoResult(String key, PackageData data) {
        if (key != null) {
            vinfoResults.put(key, data);
        }
    }

    public synchronized void setVinfoResult(int playId, PackageData data) {
        vinfoResults.put(String.valueOf(playId), data);
    }

    public synchronized void removeVinfoResult(int playId) {
        vinfoResults.remove(String.valueOf(playId));
    }

    /**
     * Unlike the JCE map, this map has no null check, and a HashMap accepts a null key.
     */
    public synchronized TVKCGIVideoInfo getCGIVideoInfo(String playId) {
        return cgiVideoInfos.get(playId);
    }

    public synchronized void setCGIVideoInfo(String playId, TVKCGIVideoInfo info) {
        cgiVideoInfos.put(playId, info);
    }

    public synchronized void removeCGIVideoInfo(String playId) {
        cgiVideoInfos.remove(playId);
    }
}

/*
 * Serializable state of the module updater: identity fields, a list version, and a map from string
 * keys to TVKLocalInfoRecord. getRecords hands out the live map, so callers add or remove records
 * in place. clear empties that same map rather than replacing it, which keeps references held by
 * callers valid.
 */
package com.tencent.qqlive.moduleupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * What the module updater keeps on disk: the app and device it ran for, the version of the
 * module list, and the record of each installed module.
 */
public class TVKLocalConfigDesc implements java.io.Serializable {

    private String appKey;
    private String channelCode;
    private String deviceName;
    private String filesDir;
    private String version;
    private Map<String, TVKLocalInfoRecord> records = new HashMap<>();

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String value) {
        this.appKey = value;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String value) {
        this.channelCode = value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    public void setFilesDir(String value) {
        this.filesDir = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * The live map, not a copy: edits through it change this object and what gets serialized.
     */
    public Map<String, TVKLocalInfoRecord> getRecords() {
        return records;
    }

    /** Forgets the device, the list version and every module record. */
    public void clear() {
        appKey = null;
        channelCode = null;
        deviceName = null;
        filesDir = null;
        version = null;
        // Emptied in place rather than replaced, so a map obtained earlier from getRecords sees
        // the clear too.
        records.clear();
    }
}

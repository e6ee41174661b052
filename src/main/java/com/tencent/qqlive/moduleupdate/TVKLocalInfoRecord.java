/*
 * Serializable holder filled through setters; only the version and the file map can be read back
 * here. The file map is stored and returned by reference. It is null until setFileMap runs, and
 * edits through getFileMap change the record itself.
 */
package com.tencent.qqlive.moduleupdate;

import java.util.Map;

/**
 * One module installed on the device: its version, patch version and folder, the guid it was
 * fetched for, its files, and whether it was updated.
 */
public class TVKLocalInfoRecord implements java.io.Serializable {

    private String folderName;
    private String guid;
    private int patchVersion;
    private boolean updated;
    private String version;
    private Map<String, TVKLocalFileInfo> fileMap;

    public void setFolderName(String value) {
        this.folderName = value;
    }

    public void setGuid(String value) {
        this.guid = value;
    }

    public void setPatchVersion(int value) {
        this.patchVersion = value;
    }

    public void setUpdated(boolean value) {
        this.updated = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Map<String, TVKLocalFileInfo> getFileMap() {
        return fileMap;
    }

    public void setFileMap(Map<String, TVKLocalFileInfo> value) {
        this.fileMap = value;
    }
}

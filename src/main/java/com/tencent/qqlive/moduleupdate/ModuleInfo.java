/*
 * Serializable holder filled through setters. Readers use getName and getUrl for the module name
 * and download url, while md5 and version each have both a getter and a setter.
 */
package com.tencent.qqlive.moduleupdate;

/**
 * A module as the update server lists it: its name, version, download url and md5.
 */
public class ModuleInfo implements java.io.Serializable {

    private String downloadUrl;
    private String md5;
    private String moduleName;
    private String retCode;
    private String version;

    public void setDownloadUrl(String value) {
        this.downloadUrl = value;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String value) {
        this.md5 = value;
    }

    public void setModuleName(String value) {
        this.moduleName = value;
    }

    public void setRetCode(String value) {
        this.retCode = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getName() {
        return moduleName;
    }

    /**
     * Returns the value given to setDownloadUrl, or null until it is set.
     */
    public String getUrl() {
        return downloadUrl;
    }
}

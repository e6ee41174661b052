/*
 * Plain holder for a module name, its version and an UpdateCallback kept in the field named
 * fileInfo, with a getter and setter for each and no checks on the values.
 */
package com.tencent.qqlive.moduleupdate;

public class ModuleUpdateInfo {
    private String moduleName;
    private String version;
    private UpdateCallback fileInfo;

    public ModuleUpdateInfo() {
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getVersion() {
        return this.version;
    }

    public UpdateCallback getFileInfo() {
        return this.fileInfo;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFileInfo(UpdateCallback fileInfo) {
        this.fileInfo = fileInfo;
    }
}

/*
 * Serializable holder with a single settable field, the module version the file belongs to.
 */
package com.tencent.qqlive.moduleupdate;

/**
 * One file of an installed module, with the module version it belongs to.
 */
public class TVKLocalFileInfo implements java.io.Serializable {

    private String version;

    public void setVersion(String value) {
        this.version = value;
    }
}

// Stand-in for Tencent MTA's com.tencent.stat.StatSpecifyReportedInfo: per-event report settings.
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}

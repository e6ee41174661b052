/*
 * A plain mutable holder for one click-report url with its report and click types; it has no
 * constructor of its own, so both ints start at 0 and the url at null.
 */
package com.tencent.ads.data;

/**
 * A url to ping when the ad is clicked.
 */
public class ReportClickItem {

    private String url;

    private int reportType;

    private int clickType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}

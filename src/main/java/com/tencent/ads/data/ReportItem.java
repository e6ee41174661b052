/*
 * Holds one timed report url; the play time it fires at is fixed at construction, while the url
 * and both types can change later.
 */
package com.tencent.ads.data;

/**
 * A url to ping when the ad has played reportTime seconds; pinged once.
 */
public class ReportItem {

    private String url;

    private final int reportTime;

    private int reportType;

    private int clickType;

    /**
     * Starts false and only setPinged changes it; nothing here sets it after a ping, so the code
     * sending the url must mark it to keep it from going out twice.
     */
    private boolean pinged;

    public ReportItem(String url, int reportTime) {
        this.url = url;
        this.reportTime = reportTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReportTime() {
        return reportTime;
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

    public boolean isPinged() {
        return pinged;
    }

    public void setPinged(boolean pinged) {
        this.pinged = pinged;
    }
}

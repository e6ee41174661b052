/*
 * A plain holder filled through setters, with no checks on the values. Only lcount and the report
 * items can be read back, and timeList only grows. Objects, arrays and lists are stored as the
 * same references passed in, so later changes made by the caller show here.
 */
package com.tencent.ads.data;

/**
 * One ad of an ad answer: its video (vid, urls, size, duration), click target and texts, and the
 * report items sent while it plays.
 */
public class AdItem {

    private String clickTextDesc;
    private String clickUrl;
    private String controlParams;
    private int duration;
    private long fileSize;
    private boolean fullScreenClickable;
    private int height;
    private int lcount;
    private String md5;
    private String noClick;
    private long oid;
    private String openUrlType;
    private ReportClickItem[] reportClickItems;
    /**
     * Null until set; getReportItem returns it as it is, null included.
     */
    private ReportItem reportItem;
    private ReportItem[] reportSdkItem;
    private ReportItem[] reportUrlOther;
    private boolean trueview;
    private String type;
    /**
     * Stored by reference, so it is the caller's list and not a copy.
     */
    private java.util.ArrayList<String> urlList;
    private String vid;
    private int weight;
    private int width;

    public void setClickTextDesc(String value) {
        this.clickTextDesc = value;
    }

    public void setClickUrl(String value) {
        this.clickUrl = value;
    }

    public void setControlParams(String value) {
        this.controlParams = value;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public void setFileSize(long value) {
        this.fileSize = value;
    }

    public void setFullScreenClickable(boolean value) {
        this.fullScreenClickable = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * 0 until setLcount is called.
     */
    public int getLcount() {
        return lcount;
    }

    public void setLcount(int value) {
        this.lcount = value;
    }

    public void setMd5(String value) {
        this.md5 = value;
    }

    public void setNoClick(String value) {
        this.noClick = value;
    }

    public void setOid(long value) {
        this.oid = value;
    }

    public void setOpenUrlType(String value) {
        this.openUrlType = value;
    }

    public void setReportClickItems(ReportClickItem[] value) {
        this.reportClickItems = value;
    }

    public ReportItem getReportItem() {
        return reportItem;
    }

    public void setReportItem(ReportItem value) {
        this.reportItem = value;
    }

    /**
     * Returns the stored array itself, so writing into it changes this item's reports.
     */
    public ReportItem[] getReportSdkItem() {
        return reportSdkItem;
    }

    public void setReportSdkItem(ReportItem[] value) {
        this.reportSdkItem = value;
    }

    public ReportItem[] getReportUrlOther() {
        return reportUrlOther;
    }

    public void setReportUrlOther(ReportItem[] value) {
        this.reportUrlOther = value;
    }

    public void setTrueview(boolean value) {
        this.trueview = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setUrlList(java.util.ArrayList<String> value) {
        this.urlList = value;
    }

    public void setVid(String value) {
        this.vid = value;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Created once and never replaced; entries keep their call order, unsorted, with duplicates
     * kept.
     */
    private final java.util.ArrayList<Long> timeList = new java.util.ArrayList<>();

    /** A play time (ms) at which the ad is reported. */
    public void addTimeList(long time) {
        // The value is not checked, so negative or repeated times are stored as given.
        timeList.add(time);
    }
}

/*
 * Describes one report request, with its target url, optional body, repeat counter and flags, and
 * can turn itself into a single string and back. persistence joins repeatCount, url, isLivep and
 * body with a fixed separator, and recovery splits on it to rebuild an event. reqId, data, failKey
 * and needEncryptData are not in that string, so a recovered event has them at their defaults.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.Utils;

import java.util.Map;

public class ReportEvent {
    public String reqId;
    private boolean isLivep;
    private boolean needEncryptData;
    private Map<String, String> data;
    private String url;
    private String body;
    private int repeatCount;
    private String failKey;
    private static final String PERSISTENCE_SEP = "tencent_ads_reportevent";

    /**
     * Needs at least count, url and flag. Example: count 2, url u, flag true and no body persist
     * as 2, u and true, each followed by the separator; split drops the trailing empty piece,
     * leaving three parts, so body stays null.
     */
    public static ReportEvent recovery(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] strArray = str.split(PERSISTENCE_SEP);
        if (strArray.length < 3) {
            return null;
        }
        ReportEvent event = new ReportEvent();
        // A non-numeric first part leaves repeatCount at 0 instead of failing.
        if (Utils.isNumeric(strArray[0])) {
            event.repeatCount = Integer.parseInt(strArray[0]);
        }
        event.url = strArray[1];
        // Any text other than exactly true becomes false.
        event.isLivep = "true".equals(strArray[2]) ? true : false;
        if (strArray.length > 3) {
            event.body = strArray[3];
        }
        return event;
    }

    /**
     * 重复次数+1
     */
    public void addRepeatCount() {
        repeatCount++;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFailKey() {
        return failKey;
    }

    public String getJson() {
        return body;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLivep() {
        return isLivep;
    }

    public boolean isNeedEncryptData() {
        return needEncryptData;
    }

    public String persistence() {
        StringBuilder builder = new StringBuilder();
        builder.append(repeatCount).append(PERSISTENCE_SEP);
        builder.append(url).append(PERSISTENCE_SEP);
        builder.append(isLivep).append(PERSISTENCE_SEP);
        // An empty body still leaves the separator after the flag, which recovery tolerates.
        if (!TextUtils.isEmpty(body)) {
            builder.append(body);
        }
        return builder.toString();
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setFailKey(String failKey) {
        this.failKey = failKey;
    }

    public void setJson(String json) {
        body = json;
    }

    public void setLivep(boolean isLivep) {
        this.isLivep = isLivep;
    }

    public void setNeedEncryptData(boolean needEncryptData) {
        this.needEncryptData = needEncryptData;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

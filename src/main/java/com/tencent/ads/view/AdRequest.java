/*
 * Carries one ad request's parameters: vid, cid and adType are fixed at construction, and
 * everything else is optional and stays null or 0 until its setter runs.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.AdResponse;

import java.util.Map;

/**
 * One ad request: which video (vid, cid) and which kind of ad (adType), with the play and user
 * details the ad server is asked with, and the answer once it came.
 */
public class AdRequest {

    /**
     * Final, so one request object always describes the same video and ad type; asking about
     * another needs a new AdRequest.
     */
    private final String vid;
    private final String cid;
    private final int adType;

    /**
     * AdService.preLoadAd builds a VideoInfo from this object and keeps it in a LoadAdItem, so the
     * object lives on after the preload call returns.
     */
    public AdRequest(String vid, String cid, int adType) {
        this.vid = vid;
        this.cid = cid;
        this.adType = adType;
    }

    /**
     * vid and cid can be null, since the constructor takes them as given.
     */
    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public int getAdType() {
        return adType;
    }

    private boolean cache;
    private String fmt;
    private String guid;
    private String key;
    private int live;
    private String liveSpotMsg;
    private String loginCookie;
    private String mid;
    private String platform;
    private String playMode;
    private int pu;
    private String sdtfrom;
    private String uin;
    private int videoDura;
    private int zCIndex;
    private int zCTime;
    private AdResponse adResponse;
    private String aid;
    private String dtype;
    private Map<String, String> reportInfoMap;
    private String requestId;
    private Map<String, String> requestInfoMap;
    private boolean preload;

    public void setCache(boolean value) {
        this.cache = value;
    }

    public String getFmt() {
        return fmt;
    }

    public void setFmt(String value) {
        this.fmt = value;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String value) {
        this.guid = value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public int getLive() {
        return live;
    }

    /**
     * live is an int, not a boolean; it stays 0 until set.
     */
    public void setLive(int value) {
        this.live = value;
    }

    public void setLiveSpotMsg(String value) {
        this.liveSpotMsg = value;
    }

    public void setLoginCookie(String value) {
        this.loginCookie = value;
    }

    public void setMid(String value) {
        this.mid = value;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String value) {
        this.platform = value;
    }

    public void setPlayMode(String value) {
        this.playMode = value;
    }

    public int getPu() {
        return pu;
    }

    public void setPu(int value) {
        this.pu = value;
    }

    public void setSdtfrom(String value) {
        this.sdtfrom = value;
    }

    public void setUin(String value) {
        this.uin = value;
    }

    /**
     * videoDura is stored as given, with no range check.
     */
    public void setVideoDura(int value) {
        this.videoDura = value;
    }

    /**
     * zCIndex and zCTime start at 0 and take any int, negative included; nothing here checks them.
     */
    public void setZCIndex(int value) {
        this.zCIndex = value;
    }

    public void setZCTime(int value) {
        this.zCTime = value;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public String getAid() {
        return aid;
    }

    public String getDtype() {
        return dtype;
    }

    public Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the stored map itself, so a caller changing it alters this request.
     */
    public Map<String, String> getRequestInfoMap() {
        return requestInfoMap;
    }

    public boolean isPreload() {
        return preload;
    }

    private Map<String, String> appInfoMap;

    /**
     * This setter and the two map setters below store the caller's map itself, not a copy, so
     * later changes by the caller show in the request.
     */
    public void setAppInfoMap(Map<String, String> value) {
        this.appInfoMap = value;
    }

    public void setReportInfoMap(Map<String, String> value) {
        this.reportInfoMap = value;
    }

    public void setRequestInfoMap(Map<String, String> value) {
        this.requestInfoMap = value;
    }
}

/*
 * Holds what the player is asked to play: the play type, the vid and cid or a direct url, the
 * charge flag, the session, the duration, the audio track, eight string maps and a store of keyed
 * objects. Callers fill these before play, and other code reads them. The map fields are final and
 * created once, so every getter hands out the live map, and a put through a getter has the same
 * effect as the matching add method. Only getConfigMapValue and getExtraRequestParamValue supply a
 * default for an absent key.
 */
package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What to play: the play type (1 live, 2 vod, 3 offline download), the video and channel ids and
 * the key/value maps passed on to the video info request, the download proxy, the ads and the
 * reports.
 */
public class TVKPlayerVideoInfo {

    /**
     * No value is checked here, so any int is kept as given, not only 1, 2 or 3.
     */
    private int playType;

    /**
     * vid and cid start as empty strings rather than null only with the no-argument constructor;
     * the three-argument constructor and the setters keep whatever is passed, null included.
     */
    private String vid = "";

    private String cid = "";

    private String playUrl;

    private boolean needCharge;

    private String sessionId;

    private long videoDuration;

    private String curAudioTrack;

    /**
     * Built once and never replaced, so the map getConfigMap returns stays the one this object
     * reads, and edits made through it show in every later read.
     */
    private final Map<String, String> configMap = new HashMap<>();

    private final Map<String, String> extraRequestParamsMap = new HashMap<>();

    private final Map<String, String> proxyExtraMap = new HashMap<>();

    private final Map<String, String> adRequestParamMap = new HashMap<>();

    private final Map<String, String> adParamsMap = new HashMap<>();

    private final Map<String, String> adReportInfoMap = new HashMap<>();

    private final Map<String, String> reportInfoMap = new HashMap<>();

    /**
     * Keyed objects, kept apart from the single extraObject field: getExtraObject() and
     * getExtraObject(key) read different stores.
     */
    private final Map<String, Object> extraObjects = new HashMap<>();

    public TVKPlayerVideoInfo() {
    }

    public TVKPlayerVideoInfo(int playType, String vid, String cid) {
        this.playType = playType;
        this.vid = vid;
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getCurAudioTrack() {
        return curAudioTrack;
    }

    public void setCurAudioTrack(String curAudioTrack) {
        this.curAudioTrack = curAudioTrack;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public void addConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    public void removeConfigMap(String key) {
        configMap.remove(key);
    }

    public boolean configMapContainsKey(String key) {
        return configMap.containsKey(key);
    }

    /**
     * A stored null and a missing key both give defaultValue, because HashMap.get returns null for
     * either; e.g. after addConfigMap("k", null), getConfigMapValue("k", "d") returns "d" while
     * configMapContainsKey("k") is true.
     */
    public String getConfigMapValue(String key, String defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return extraRequestParamsMap;
    }

    public void addExtraRequestParamsMap(String key, String value) {
        extraRequestParamsMap.put(key, value);
    }

    /**
     * Follows the same null rule as getConfigMapValue: a key mapped to null reads as defaultValue.
     */
    public String getExtraRequestParamValue(String key, String defaultValue) {
        String value = extraRequestParamsMap.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getProxyExtraMap() {
        return proxyExtraMap;
    }

    public void addProxyExtraMap(String key, String value) {
        proxyExtraMap.put(key, value);
    }

    public void removeProxyExtraMap(String key) {
        proxyExtraMap.remove(key);
    }

    public Map<String, String> getAdRequestParamMap() {
        return adRequestParamMap;
    }

    public void addAdRequestParamMap(String key, String value) {
        adRequestParamMap.put(key, value);
    }

    /**
     * The ad params, ad report and report maps have only getters, so entries go in through the
     * returned map itself.
     */
    public Map<String, String> getAdParamsMap() {
        return adParamsMap;
    }

    public Map<String, String> getAdReportInfoMap() {
        return adReportInfoMap;
    }

    public Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    /** The host's own ad layout, when it hands one for the frame ads; else the ads use the video view. */
    private Object extraObject;

    public Object getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    public Object getExtraObject(String key) {
        return extraObjects.get(key);
    }

    public void addExtraObject(String key, Object value) {
        extraObjects.put(key, value);
    }
}

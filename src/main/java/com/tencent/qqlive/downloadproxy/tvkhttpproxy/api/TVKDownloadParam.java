/*
 * Mutable holder for one video download request: vid, format, charge flag, DRM flag, global id,
 * record type, and a map of extra request parameters passed further down. The constructor fixes
 * isCharge, which has no setter. It sets DRM to false, the global id to an empty string, the
 * record type to normal and the map to a new empty HashMap.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

import java.util.HashMap;
import java.util.Map;

public class TVKDownloadParam {
    private String vid;
    private boolean isCharge;
    private String format;
    private boolean isDrm;
    private String globalId;
    // 外层对应字段是enum，内部对应是int
    private int mRecordType;
    private static final int RECORD_TYPE_NORMAL = 1;
    private static final int RECORD_TYPE_PREPARATION = 2;
    private Map<String, String> mRequestExtParamMap;

    public int getRecordType() {
        return mRecordType;
    }

    /**
     * Maps the public enum onto the private int codes 1 and 2. Both enum constants are handled, so
     * no current value reaches default. A null argument makes the switch throw
     * NullPointerException and leaves the old type.
     */
    public void setRecordType(RecordType recordType) {
        switch (recordType) {
            case RECORD_TYPE_ENUM_NORMAL:
                mRecordType = RECORD_TYPE_NORMAL;
                break;
            case RECORD_TYPE_ENUM_PREPARATION:
                mRecordType = RECORD_TYPE_PREPARATION;
                break;
            default:
                break;
        }
    }

    public enum RecordType {RECORD_TYPE_ENUM_NORMAL, RECORD_TYPE_ENUM_PREPARATION}

    public String getVid() {
        return vid;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public String getFormat() {
        return format;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDrm(boolean drm) {
        isDrm = drm;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public TVKDownloadParam(String vid, String format, boolean isCharge) {
        this.vid = vid;
        this.format = format;
        this.isCharge = isCharge;
        this.isDrm = false;
        this.globalId = "";
        this.mRecordType = RECORD_TYPE_NORMAL;
        this.mRequestExtParamMap = new HashMap<>();
    }

    /**
     * 获取请求参数
     * @return 参数Map
     */
    public Map<String, String> getRequestExtParamMap() {
        // Returns the stored map itself, not a copy, so entries a caller puts are seen by whatever
        // later reads this param. After setRequestExtParamMap(null), this returns null.
        return mRequestExtParamMap;
    }

    /**
     * 设置请求参数
     * @param mRequestExtParamMap 向下透传的请求参数Map
     */
    public void setRequestExtParamMap(Map<String, String> mRequestExtParamMap) {
        this.mRequestExtParamMap = mRequestExtParamMap;
    }
}

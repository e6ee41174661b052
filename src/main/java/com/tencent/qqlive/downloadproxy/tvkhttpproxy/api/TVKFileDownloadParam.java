package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

import java.util.Map;

/**
 * 
 * 此类可设置查询文件下载信息参数
 *
 */
public class TVKFileDownloadParam {
    private String url;
    private Map<String,String> mRequestExtParamMap;
    /**
     * Expected to be one of the TYPE_ constants below, but the constructor accepts any int without
     * checking.
     */
    private int dltype;
    /**
     *mp4类型
     */
    public static final int TYPE_MP4 = 1;
    /**
     *hls类型
     */
    public static final int TYPE_HLS = 2;
    /**
     *hls5min的类型
     */
    public static final int TYPE_HLS_5MIN = 3;
    /**
     *hls20min的类型
     */
    public static final int TYPE_HLS_20MIN = 4;
    /**
     *文件下载的类型
     */
    public static final int TYPE_GAME_FILE_DOWNLOAD= 9;
    /**
     * 构造函数
     * 
     * @param url_ 查询的url
     * @param dltype_ 查询的类型
     * @param requestExtParamMap_ 查询携带的参数
     */
    public TVKFileDownloadParam(String url_, int dltype_, Map<String, String> requestExtParamMap_)
    {
        // The caller's map is stored by reference, not copied, so later changes the caller makes
        // to it are visible through getRequestExtParamMap.
        this.url = url_;
        this.dltype = dltype_;
        this.mRequestExtParamMap = requestExtParamMap_;
    }
    /**
     * 获取携带额外参数
     * @return 额外参数
     */
    public Map<String,String> getRequestExtParamMap() {
        // Returns the same map instance that was passed in, which may be null.
        return this.mRequestExtParamMap;
    }
    /**
     * 获取查询的url
     * @return 查询的url
     */
    public String getUrl() {
        return this.url;
    }
    /**
     * 获取查询的类型
     * @return 查询的类型
     */
    public int getdltype() {
        return this.dltype;
    }
    /**
     * 设置额外参数
     * @param requestExtParamMap_ 额外参数
     */
    public void setRequestExtParamMap(Map<String, String> requestExtParamMap_) {
        this.mRequestExtParamMap = requestExtParamMap_;
    }
}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * 获取playerID对应的上报参数, 主要是各阶段的耗时
 *
 *
 */
public interface ITVKTimeCostReport {
    /**
     * 获取视频信息阶段
     */
    int GETVINFO = 1;
    /**
     * 首个TS阶段
     */
    int FIRST_TS = 2;
    /**
     * MP4阶段
     */
    int MP4 = 3;
    /**
     * M3U8阶段
     */
    int M3U8 = 4;

    /**
     * 同步时间
     *
     * @return int
     */
    int syncTime();

    /**
     * getM3U8
     *
     * @return int
     */
    int getM3U8();

    /**
     * getTs
     *
     * @param index int
     * @return int
     */
    int getTS(final int index);

    /**
     * getkey
     *
     * @return int
     */
    int getkey();

    /**
     * getvinfo
     *
     * @return int
     */
    int getvinfo();

    /**
     * getPlayURL
     *
     * @return String
     */
    String getPlayURL();

    /**
     * getErrorCode
     *
     * @param index int
     * @return int
     */
    int getErrorCode(int index);

    /**
     * getCDNID
     *
     * @return String
     */
    String getCDNID();

    /**
     * getConnectTime
     *
     * @param index int
     * @return int
     */
    int getConnectTime(int index);

    /**
     * getDataRecvTime
     *
     * @param index int
     * @return int
     */
    int getDataRecvTime(int index);

    /**
     * 获取DNS的耗时
     *
     * @param index int
     * @return int
     */
    int getDNSTime(int index);


}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * 上报回调接口
 *
 */
public interface ITVKQualityReport {

    /**
     * getPrepareTime
     *
     * @return int
     */
    int getPrepareTime();

    /**
     * 获取首帧时长域
     *
     * @return 首帧时长域
     */
    int getFirstArrivalTime();

    /**
     * 获取 CDN 的网络错误域
     *
     * @return CDN 的域
     */
    int getCDNNetErrors();

    /**
     * 获取 CDN 的 HTTP 错误域
     *
     * @return int
     */
    int getCDNHttpErrors();

    /**
     * 获取 CGI 的网络错误域
     *
     * @return int
     */
    int getCGINetErrors();

    /**
     * 获取 CGI 的 HTTP 错误域
     *
     * @return int
     */
    int getCGIHttpErrors();

    /**
     * 获取状态信息
     *
     * @return 状态信息
     */
    byte[] getStateInfo();

    /**
     * 获取 CDN 的 Spd 域
     *
     * @return int
     */
    int getCDNSpeed();

    /**
     * 获取 CGI 的服务端错误域
     *
     * @return int
     */
    int getCGIServerErrors();

}

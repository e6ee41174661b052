package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/**
 * Supplies app, player and device values for the proxy. printLog documents its level as lying
 * between 1 and 5.
 */
public interface ITVKUtils {
    int getEncryptVer();

    String getAppVer();

    boolean isAuthorized();

    String getPlayerVersion();

    String getOnlineSdtfrom();

    String getPlatfrom();

    String getStaGuid();

    /***
     * 获取配置的域名
     * @return String
     */
    String getHostConfig();

    /***
     * 打印log
     * @param modelType
     * 模块名字符串 如 settting_model
     * @param level
     * 日志等级 vl[1,5]
     * @param threadId
     * 线程id
     * @param TAG
     * log tag字符串
     * @param log
     * log内容 json字符串
     */
    void printLog(String modelType, int level, int threadId, String TAG, String log);
}

package com.tencent.qqlive.downloadproxy.tvkhttpproxy.middleproxy;

/**
 * 连接下载引擎的分界点接口，中层逻辑通过此接口调用到下载或者播放引擎，便于管理和控制
 * */
public interface ITVKDownloadManagerProxy {
    /**
     *  开始下载已经加入的任务。
     *  @param recordID    加入任务时，recordID的值。
     *  @param url    下载地址。
     *  @param  hasDrm  是否有防盗链。
     *  @return 成功返回true，失败返回false。
     */
    public boolean startDownload(String recordID, String url, boolean hasDrm);

    /**
     *  移除任务。
     *  @param recordID 加入任务时，recordID的值。
     *  @return 成功返回true，失败返回false。
     */
    public boolean removeDownload(String recordID);

    /**
     *  停止下载。
     *  @param recordID 加入任务时，recordID的值。
     *  @return 成功返回true，失败返回false。
     */
    public boolean stopDownload(String recordID);

}

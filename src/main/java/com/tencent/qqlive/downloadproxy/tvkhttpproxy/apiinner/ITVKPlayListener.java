package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

/**
 * 请求视频信息与视频信息起播过程中的回调
 *
 */
public interface ITVKPlayListener {

    /**
     * 视频未找到
     */
    int PLAY_MESSAGE_VIDEO_NOT_FOUND = 1;
    /**
     * 视频播放链接切换
     */
    int PLAY_MESSAGE_VIDEO_SWITCH_URL = 2;
    /**
     * 视频清晰度切换
     */
    int PLAY_MESSAGE_VIDEO_SWITCH_DEF = 3;
    /**
     * 是否切换清晰度
     */
    int PLAY_MESSAGE_VIDEO_IS_SWITCH_DEF = 4;

    /**
     * 当前视频全部下载完成监听
     *
     * @param fileId 当前片段的Id
     */
    void onCurrentVideoAllDownloadFinish(int fileId);

    /**
     * 当前片段下载完成监听
     *
     * @param fileId 当前片段的Id
     * @param param 附加参数
     */
    void onCurrentPlayClipDownLoadFinish(int fileId, int param);

	/**
     * 返回当前片段播放的CDN链接
     * 
     * @param fileId 当前片段的Id
     * @param cdnUrl 当前播放使用的CDNURL
	 */
    void onCurrentPlayCDNURLCallBack(int fileId, String cdnUrl);

    /**
     * 当前片段连接失败监听
     *
     * @param fileId fileId 当前片段的Id
     */
    void onCurrentPlayClipConnectFailed(int fileId);

    /**
     * 当前片段连接成功监听
     *
     * @param fileId fileId 当前片段的Id
     */
    void onCurrentPlayClipConnectSuccess(int fileId);

    /**
     * 获取当前播放的片段号
     *
     * @return 当前播放的片段号
     */
    int getCurrentPlayClipNo();
    
    /**
     * 获取当前播放位置
     * 
     * @return 当前的播放位置
     */
    long getCurrentPosition();
    
    /**
     * 播放错误回调
     * 
     * @param videoOpenType 视频播放类型
     * @param openType 打开类型
     * @param errorCode 错误信息
     */
    void onPlayError(final int videoOpenType, final int openType, final String errorCode);
    
    /**
     * 播放器通用回调
     * @param videodownloadspeed 回调类型
     * @param progress 参数1
     * @param duration 参数2
     * @param videoPlayBitrate 参数3
     * @return 回调结果
     */
    Object onPlayCallback(final int videodownloadspeed, final Object progress,  final Object duration, final Object videoPlayBitrate);
    
    /**
     * 网络请求错误通知
     * 
     * @param extraInfo 额外的信息
     * @param httpCode HTTP状态码
     */
    void onPlayRequestError(final String extraInfo, final int httpCode);
    
    /**
     * 获取播放信息出错的回调
     * 
     * @param videoOpenType 视频播放类型
     * @param errorCode 错误码
     * @param currentplaytime 附加信息
     */
    void onPlayInfoError(final int videoOpenType, final String errorCode, final Object currentplaytime);
    
    /**
     * 播放信息数据回调
     * 
     * @param videoOpenType 视频播放类型
     * @param currentplaytime 附加信息
     * @param info 数据信息
     */
    void onPlayInfoData(final int videoOpenType, final Object currentplaytime, final TVKPlayDataInfo info);
    
    /**
     * 获取视频基本信息成功的回调
     * @param videoOpenType 视频类型 在线 or 离线
     * @param vinfo 视频基本信息
     */
     void onPlayInfoSuccess(final int videoOpenType, TVKCGIVideoInfo vinfo);
    
    /**
     * 获取当前播放的信息
     * 
     * @param key 播放关键字
     * @return 播放信息的值
     */
    String getPlayInfo(final int key);
    
    /**
     * 循环视频开始播放
     * 
     * @param libName 附加信息
     */
    void onLoopVideoStartPlay(final String libName);
    
    /**
     * 循环广告开始播放
     * 
     * @param libName 附加信息
     */
    void onLoopAdvStartPlay(final String libName);
    
    /**
     * URL播放出错通知
     * 
     * @param playUrl 起播URL
     * @param extraInfo 额外信息
     */
    void onPlayByUrlError(final String playUrl, final String extraInfo);

    /**
     * 播放进度回调
     *
     * @param currentPosition 当前进度
     * @param totalDuration 总时长
     */
    void onPlayProgress(long currentPosition, long totalDuration);

    /** 用于获取播放器当前缓存播放长度
     * @return 返回播放器缓存播放时长
     */
    long getPlayerBufferLength();

    /**
     * 用于获取广告剩余的长度时间（毫秒）
     *
     * @return 返回广告剩余的长度时间（毫秒）
     */
    long getAdvRemainTime();
}

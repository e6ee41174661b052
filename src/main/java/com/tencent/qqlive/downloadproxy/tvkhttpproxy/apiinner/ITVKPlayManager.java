package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import android.content.Context;

import java.util.Map;

/**
 * 
 * 播放信息的接口类
 *
 */
public interface ITVKPlayManager
{
    /**
     * 自动类型
     */
	public static final int TYPE_AUTO = 0;
	/**
	 * HTTP类型
	 */
	public static final int TYPE_HTTP = 1;
	/**
	 * HLS类型
	 */
	public static final int TYPE_HLS = 3;
	
	/**
	 * 设置Open API
	 * @param openId
	 * @param openKey
	 * @param pf
	 * @param appName
	 */
	void setOpenApi(String openId, String openKey, String pf, String appName);
	/**
	 * 获取DW类型
	 * @return DW类型
	 */
	int getDWType();
	
	/**
	 * 设置cookie
	 * @param cookie 调用cookie内容
	 */
	void setCookie(String cookie);
	
	/**
	 * 判断P2P模块是否存在
	 * 
	 * @return 是否存在
	 */
	boolean isExistP2P();
	
	/**
	 * 获取当前版本号
	 * 
	 * @return 返回当前版本号
	 */
	String getCurrentVersion();
	
	/**
	 * 推送事件
	 * 
	 * @param nType  通知类型
	 */
	void pushEvent(int nType);
	
	/**
	 * 设置播放信息
	 * 
	 * @param playerId 播放器Id
	 * @param key 关键字
	 * @param value 设置的值
	 */
	void setPlayInfo(int playerId, String key, String value);
	
	/**
	 * 反初始化
	 */
	void deinit();
	
	/**
	 * 暂停3G网络下的下载
	 */
	void pauseDownloadOn3G();
	
	/**
	 * 恢复3G网络下的下载
	 */
	void resumeDownloadOn3G();
	
	/**
	 * 设置会员状态的接口 
	 * 
	 * @param isVip 是否是VIP用户
	 */
	void setIsVip(boolean isVip);
	
	/**
	 * 获取当前播放的Url
	 * 
	 * @return 当前播放链接
	 */
	String getCurrentPlayURL();
	
	/**
	 * 获取字幕路径
	 * 
	 * @param dataSource
	 * @param line
     */
	String getSubTitlePath(final int dataSource, final String line);
	
	/**
	 * 获取播放的错误码的文字信息
	 * 
	 * @param errCode 错误码
	 * @return 错误信息
	 */
    String getPlayErrorCodeStr(final int errCode);
    
    /**
     * 获取播放属性信息
     * @param nCommandId 调用的类型
     * @param obj
     * @return 属性值
     */
	int getPlayPropertyInfo(int nCommandId, int obj);
	
	
	 /**
     * 获取耗时上报
     * 
     * @param nPlayerId 播放器Id
     */
    ITVKTimeCostReport getTimeCostReport(int nPlayerId);
	
	/**
	 * 设置最大的内存
	 * 
	 * @param maxMemory 最大内存
	 */
	void setMaxUseMemory(int maxMemory);

	/**
	 * 获取应用当前的速度
	 */
	int getAppCurrentSpeed();

	/**
	 * 获取当前时长
	 * @param playerId 播放器Id
	 */
	long getCurrentDuration(int playerId);

	/**
	 * 获取当前偏移
	 * @param playerId 播放器Id
	 */
	long getCurrentOffset(int playerId);

	/**
	 * 获取总偏移
	 * @param playerId 播放器Id
	 */
	long getTotalOffset(int playerId);

	/**
	 * 获取错误码
	 * @param playerId 播放器Id
	 */
	int getErrorCode(int playerId);
	
	/**
	 * 启动在线或离线播放
	 * 
	 * @return 错误码
	 */
    int startOnlineOrOfflinePlay(final Context context, final int playerId,
    		final String vid, final String format, final String link, 
    		final boolean isVip, final boolean is3G, final int isLocalVod,
    		final ITVKPlayListener playerListener,
    		final Map<String, String> paramsMap, final Map<String, String> param2);

	/**
	 * 获取DLNA播放链接
	 *
	 * @return 结果
	 */
	int getDlnaUrl(final Context context, final ITVKPlayListener playerListener,
	               final int nPlayerId, final String vid, final String format, final String defName, final boolean b1, final boolean b2,
	               final String format2,
	               final Map<String, String> paramsMap);

	/**
	 * 获取本地录制时长
	 *
	 * @param vid  视频ID
	 * @param definition  视频清晰度
	 * @return 录制时长
	 */
	int getRecordDuration(final String vid, final String definition);
	
	/**
	 * 
	 * @param vid 视频vid
	 * @param definition 视频清晰度分辨率 
	 * @return true,假如视频是离线的并且false反之
	 */
	boolean isOfflineRecord(final String vid, final String definition);
	
	/**
	 * 准备MP4播放
	 * @param nPlayerId 播放器Id
	 */
	void prepareMP4(int nPlayerId);
	
	/**
	 * 是否允许强制在线播放
	 * @param nPlayerId
	 * @return 是否允许
	 */
	boolean isPermitForceOnline(int nPlayerId);
	
	/**
	 * 清除计费视频信息
	 */
	void clearChargeVideoInfo();
	
	/**
	 * 设置播放回调
	 * 
	 * @param listener playerListener
	 */
	void setPlayListener(ITVKPlayListener listener);
	
	/**
	 * 设置视频能力
	 * 
	 * @param capacity 视频能力
	 */
	void setPlayCapacity(int capacity);


    /**
     * 设置prepareListener
     * @param listener
     */
    void setPrepareListener(ITVKPrepareListener listener);

    /**
     *  设置预下载Listener
     * @param listener
     */
    void setAdvDownloadListener(ITVKAdvDownloadListener listener);
	
	/**
	 * 获取当前播放的CDN链接
	 */
	String getCurrentPlayCDNURL(int nPlayerId);
	
	/**
	 * 设置服务端配置
	 */
	void setServerConfig(String config);

    /**
     * 设置模块升级的服务端配置
     *
     * @param config_
     */
    void setUpdateModuleServerConfig(String config_);
	
	/**
	 * 应用切到后台
	 */
	void appToBack();
	
	/**
	 * 应用切到前台
	 */
	void appToFront();
	
	/**
	 * 停止所有播放
	 */
	void stopAllPlay();
	
	/**
	 * 是否本地视频
	 * 
	 * @return 是否本地视频
	 */
	boolean isLocalVideo(int nPlayerId);
	
	/**
     *	是否支持缓存播放
     * 
     * @param vid 视频ID
     * @param format 视频清晰度分辨率
     * 
     * @return true, 能直接缓存播放, false, 不能
     */
    boolean isCanDownloadAndPlay(final String vid, final String format);


    /**
     * @param playerId 播放器Id
     * @param remainTime 剩余时间
     */
    void setRemainTime(final int playerId, final int remainTime);

    /**
     * Takes the same player id used for other per-player calls on this interface.
     */
    void stopLivePlay(int playerId);

    /**
     * Unlike the other start calls, this one takes no Context and no listener. The int return
     * value is left to the implementation.
     */
    int startLivePlay(final String url, final String formatId, final String clarity, final int vid, final String downloadParam);


	/**
	 * 用于设置当前playListener的playerId
	 * @param playerId 播放Id
	 * @param playingState 播放状态
	 */
	 void setPlayingState(int playerId , int playingState);

    /**
     * 设置用户信息
     * @param userDataMap 初始化信息
     */
	 void setUserData(Map<String, Object> userDataMap);

     /**
      * Takes the same player id as the other per-player calls on this interface.
      */
     void stopPlay(int playerId);

    /**
     *  发起广告视频播放请求
     * @param vid 视频Vid
     */

    String startAdvPlay(final String vid);

    /**
     * 设置模块升级的P2P的Version
     * @param p2pVersion 版本号
     */
    void setModuleUpdateP2PVersion(String p2pVersion);

    /**
     * 设置错误码
     *
     * @param playerId 点播Id
     * @param nErrorCode
     */
    int setErrorCode(int playerId, int nErrorCode);

    /**
     * 获取CKEY的版本号
     */
    int getCkeyVer();
    
    /**
     * 构建MP4播放链接
     * 
     * @param nPlayerId 播放器Id
     * @return 播放链接
     */
    String buildPlayURLMP4(int nPlayerId, boolean isForceOnline);
   
    /***
     * 通过URL发起播放
     * @return 错误码
     */
    int StartPlayByUrl(int playerId, int dlType, int enc, String formatIdtmp, String fileName, int shenji, boolean param3GNet,String token ,int type, int subType, String filetype);

    /**
     * 获取播放信息
     * @param playerId 播放器Id
     * @param Info 关键字
     */
    String getPlayInfo(int playerId, String Info);

    /**
     * 获取下载速度
     */
    int GetDownloadSpeed(int playerId, int dwtype);

    /**
     * 构建备用的MP4播放链接
     * @param playerId 播放器Id
     */
    String[] buildPlayURLMP4Back(int playerId);

    /**
     * Takes a configuration string and returns an int result, as setServerConfig does for the main
     * configuration.
     */
    int setLiveLibraryPath(String config_);

    /**
     * 构建截图用的MP4链接
     *
     * @param playerId 点播Id
     * @param isForceOnline 是否强制在线
     * @return 链接
     */
    String buildCaptureImageURLMP4(int playerId, boolean isForceOnline);
    
    /**
     * This variant identifies the next video by vid and format. setNextVidByUrl and
     * setNextVidByVinfo cover the URL and video-info cases.
     */
    int setNextVid(Context context,String vid, String formatId, boolean isLocalVod, boolean isOfflineVod, boolean isLive, long startTime, long duration, Map<String, String> extraInfo);


    /**
     * 设置下一个需要通过URL播放的视频
     */
    int setNextVidByUrl(int playerId, int type, String ondemandType, String param, int nRet,boolean bool, String path, String extraParam);
    
   
    /**
     * 视频播放入口
     * @param context 播放器上下文
     * @param playerId 播放器Id
     * @param playerType 播放类型
     * @param vid 视频id
     * @param format 视频清晰度id
     * @param url 播放url
     * @param listener 播放回调
     * @param abParams
     * @param playInfo
     * @return 错误码
     */
    int startPlayByVinfo(final Context context, final int playerId, final int playerType,
                         final String vid, final String format, final String url,
                         final ITVKPlayListener listener, final Map<String,String> abParams,
                         final String playInfo);
    
    /**
     * 设置下一个需要播放的视频
     * @param context 播放器上下文
     * @param playerId 播放器id
     * @param vid 视频vid
     * @param format 视频清晰度
     * @param isMCA
     * @param isUseRemoteDownloadPlay
     * @param isUseRemoteLiveRecordPlay
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param moreParams
     * @param dlna_list
     */
    int setNextVidByVinfo(final Context context, final int playerId, final String vid, final String format, final boolean isMCA, final boolean isUseRemoteDownloadPlay
                        , final boolean isUseRemoteLiveRecordPlay, final long startTime, final long endTime,
                        final Map<String,String> moreParams, final String dlna_list);

    /**
     * 设置UPC
     */
    void setUpc(String nKey);

}

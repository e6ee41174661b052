package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.process.MonetProcess;

import java.util.Map;

/**
 * 所有播放器的顶层接口，包括系统播放器和自研播放器
 */
public interface ITVKPlayerBase
{
	/**
	 * Both setVideoFrameOutput and setAudioPcmOutput take this enum. V_ constants name video
	 * formats, A_PCM the only audio one, and NONE leaves output unset.
	 */
	public static enum PLAYER_AVFRAME_TYPE {
		PLAYER_AVFRAME_OUTPUT_FORMAT_NONE,
		PLAYER_AVFRAME_OUTPUT_FORMAT_V_RGB565,
		PLAYER_AVFRAME_OUTPUT_FORMAT_V_YUV,
		PLAYER_AVFRAME_OUTPUT_FORMAT_A_PCM,
	}

	/**
	 * Seeking has two states, so the state before the seek, paused or started, stays known.
	 * STOPPING sits between a stop request and STOPPED. Reordering the constants changes their
	 * ordinal() values.
	 */
	public static enum PlayerState {
		IDLE,	//初始状态
		INITIALIZED,
		PREPARING,
		PREPARED,
		STARTED,
		PAUSED,
		PAUSED_SEEKING,
		STARTED_SEEKING,
		STOPPING,
		STOPPED,
	}

	/**Complete*/
	public static final int PLAYER_BASE_COMPLETE = 0;
	/**End for seek*/
	public static final int PLAYER_BASE_SEEK_COMPLETED = 1;
	/**播放器准备好 */
	public static final int PLAYER_BASE_PREPARED = 2;
	/**video size changed */
	public static final int PLAYER_BASE_SIZE_CHANGE = 3;
	/**permission timeout*/
	public static final int PLAYER_BASE_PERMISSION_TIMEOUT = 4;
	/**sub process finish*/
	public static final int PLAYER_BASE_SUB_FINISH = 5;
	/**sub process error*/
	public static final int PLAYER_BASE_SUB_ERROR = 6;
	/**skip lots of frames warning*/
	public static final int PLAYER_BASE_SKIP_LOTS_OF_FRAMES = 7;
	/**ready to switch definition*/
	public static final int PLAYER_BASE_READY_TO_SWITCH_DEF = 8;
	/**switch definition done*/
	public static final int PLAYER_BASE_SWITCH_DEF_DONE = 9;
	/**loopback state changed*/
	public static final int PLAYER_BASE_LOOPBACK_CHANGED = 10;
	/**1 loop complete*/
	public static final int PLAYER_BASE_ONE_LOOP_COMPLETE = 11;
	/**start loop back*/
	public static final int PLAYER_BASE_LOOPBACK_START_ONE_LOOP = 12;
	/**switch audiotrack done*/
	public static final int PLAYER_BASE_SWITCH_AUDIOTRACK_DONE = 13;

	/**unknow*/
	public static final int PLAYER_BASE_INFO_UNKNOW = 20;
	/**start buffering*/
	public static final int PLAYER_BASE_INFO_START_BUFFERING = 21;
    /**end of buffering*/
    public static final int PLAYER_BASE_INFO_ENDOF_BUFFERING = 22;
	/**start rendering*/
	public static final int PLAYER_BASE_INFO_START_RENDERING = 23;
	/**succeed to set decoder mode*/
	public static final int PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE = 24;
    /**No more data*/
    public static final int PLAYER_BASE_INFO_NOMORE_DATA = 26;
	/**ip redirect*/
	public static final int PLAYER_BASE_INFO_REDIRECT_IPADDR = 27;
	/**重连*/
	public static final int PLAYER_BASE_INFO_RETRY_CONNECT = 28;
	/**Tcp Connect Time*/
	public static final int PLAYER_BASE_INFO_TCP_CONNECT_TIME = 29;
	/**need time to get stream data*/
	public static final int PLAYER_BASE_INFO_GET_STREAM_DATA_TIME = 30;
	/**need time to get sync frame*/
	public static final int PLAYER_BASE_INFO_GET_SYNC_FRAME_TIME = 31;
	/**use dolby decode*/
	public static final int PLAYER_BASE_INFO_USE_DOLBY_DECODE = 32;
	/**skip current TS*/
	public static final int PLAYER_BASE_INFO_SKIP_CURRENT_TS = 33;
	/**software decode too slow*/
	public static final int PLAYER_BASE_INFO_SW_DECODE_SLOW_FPS = 34;
	/**hw decode slow*/
	public static final int PLAYER_BASE_INFO_HW_DECODE_SLOW_FPS = 35;
	/**decoder mode set by native*/
	public static final int PLAYER_BASE_INFO_NATIVE_SET_DECODER_MODE = 36;
	/**skip too many frames*/
	public static final int PLAYER_BASE_INFO_SKIP_MANY_FRAMES = 37;
	/**tag info in m3u8 list*/
	public static final int PLAYER_BASE_INFO_PRIVATE_HLS_M3U8_TAG = 38;
	/**first video frame rendered*/
	public static final int PLAYER_BASE_INFO_FIRST_VIDEO_FRAME_RENDERED = 39;
	/**first audio frame rendered*/
	public static final int PLAYER_BASE_INFO_FIRST_AUDIO_FRAME_RENDERED = 40;

	/**system player unknow error*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_UNKNOW = 113000;
	/**system player prepare time out error*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT = 113001;
	/**system player have prepared finished, but no data*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA = 113002;
	/**system player open file IllegalStateException*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION = 113003;
	/**system player open file IllegalArgumentException*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION = 113004;
	/**system player open file SecurityException*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION = 113005;
	/**media source is malformed*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_MALFORMED = 113006;
	/**media source is unsupported*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED = 113007;
	/**media not valid for progressive playback*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 113008;
	/**player position have no change for too long time*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_POSITION_NO_CHANGE_LAST_TOO_LONG = 113009;
	/**system player process time out*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT = 113010;
	/**system player go down*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED = 113011;
	/**open抛出IOException*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION = 113012;
	/**OPEN抛出一般的异常*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION = 113013;
	/**缓冲时间太长*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_BUFFER_LAST_TOO_LONG = 113014;
	/**EarlyOnComplete*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_EARLY_ONCOMPLETE = 113015;
	/**OnError网络错误*/
	public static final int PLAYER_BASE_ERR_SYSPLAYER_ON_ERROR_NET_ERR = 113016;
	/**系统播放器依赖的代理有问题 */
	public static final int PLAYER_BASE_ERR_SYSPLAYER_PROXY_ERR = 113017;

	/**自研播放器未知错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_UNKNOW = 112100;
	/**AVSrc parse fail*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR = 112101;
	/**设置解码器失败*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED = 112105;
	/**解码错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED = 112106;
	/**解码错误，杜比解码错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED = 112107;
	/**解码错误，HEVC解码错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_HEVC_FAILED = 112108;

	/**url错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR = 112111;
	/**open失败*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED = 112112;
	/**start异常*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_START_EXCE = 112113;
	/**网络连接错误*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR = 112141;
	/**网络超时*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT = 112142;

	/**player buffering timeout*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_BUFFERING_TIMEOUT = 112160;
	/**system clock big jump*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_SYS_CLOCK_BIG_JUMP = 112161;
	/**player prepare timeout*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_PREPARED_TIMEOUT = 112162;
	/**player RENDER init failed*/
	public static final int PLAYER_BASE_ERR_SELFPLAYER_RENDER_INITFAILED = 112163;



	/**
	 * getPlayerDescriptionId returns one of these IDs. Both FFMPEGPLAYER IDs name the
	 * self-developed player; 3 is its software-only decoding variant.
	 */
	public static final int PLAYER_DESC_ID_UNKNOWN = 0;
	/**
	 * 播放器的描述ID, System Player: 1
	 */
	public static final int PLAYER_DESC_ID_ANDROIDPLAYER = 1;
	/**
	 * 播放器的描述ID, 自研Player(FFmpegPlayer) 2
	 */
	public static final int PLAYER_DESC_ID_FFMPEGPLAYER = 2;
	/**
	 * 播放器的描述ID, 自研Player(FFmpegPlayer)，纯软件解码 3
	 */
	public static final int PLAYER_DESC_ID_FFMPEGPLAYER_SOFT_DEC = 3;
	
	/**
	 * seek模式, 基于时间
	 */
	public static final int PLAYER_SEEK_MODE_TIMESTAMP					= 2;       
	/**
	 * seek模式，基于百分比
	 */
	public static final int PLAYER_SEEK_MODE_PERCENT					= 4;       
	/**
	 * seek模式，基于序列号（片）
	 */
	public static final int PLAYER_SEEK_MODE_SEQNUMNBER				    = 8;      
	/**
	 * seek模式，精确seek
	 */
	public static final int PLAYER_SEEK_MODE_AccuratePos				= 0x10;              
	/**
	 * seek模式，快速解码到帧
	 */
	public static final int PLAYER_SEEK_MODE_FrameFastDecode			= 0x20;

	/**
	 * seek模式，基于文件位置
	 */
	public static final int PLAYER_SEEK_MODE_FILEPOSITION				= 0x01;              


	void pause();
	/**
	 * 设置Monet处理器
	 * @param monetProcess
	 */
	void setMonetProcess(MonetProcess monetProcess);
	/**
	 * Despite the parameter name, this takes a V_ format of PLAYER_AVFRAME_TYPE, RGB565 or YUV,
	 * which sets whether onRgbVideoFrame or onYuvVideoFrame is the matching AVFrameCallBack
	 * method.
	 */
	void setVideoFrameOutput(PLAYER_AVFRAME_TYPE rgb);
	/**
	 * Of this enum only A_PCM is an audio format; its data type matches
	 * AVFrameCallBack.onAudioPcmFrame.
	 */
	void setAudioPcmOutput(PLAYER_AVFRAME_TYPE pcm);

	/**
	 * 强制使用硬件解码
	 */
	void forcedToHardareDecoder();
	
	/**
	 * 强制使用软件解码
	 */
	void forcedToSoftwareDecoder();

	/**
	 * 设置音频增益
	 * @param ratio
	 */
	void setAudioGainRatio(float ratio);
	/**
	 * start playing
	 */
	void start();
	/**
	 * The loop range is given by two times in milliseconds, begin before end.
	 */
	public void setSeekToStartTimeAndLoopBack(boolean bLoopBack,long beginTimemills,long endTimeMills);
	/**
	 * mode takes PLAYER_SEEK_MODE_* values. Each uses its own bit (0x01, 0x02, 0x04, 0x08, 0x10,
	 * 0x20), so OR-ing them gives distinct values, e.g. TIMESTAMP | AccuratePos = 0x12.
	 */
	void seekTo(int mode, int value);

	/**
	 * 设置变速
	 * @param speed
	 */
	public int setPlaySpeedRatio(float speed);

	/**
	 * 设置配置项
	 */
	void setConfigMap(String pXmlConfigVersion,String pXmlConfigHWWhitelist);

	/**
	 * 设置额外参数
	 * @param suggestionKey
	 * @param suggestionValue
	 */
	void setExtraParameters(int suggestionKey, int suggestionValue);

	/**
	 * 设置额外参数，附带两个时间参数（毫秒）
	 */
	public void setExtraParameters(int key, int value, long beginMills, long lastTimeMills);

	/**
	 * 设置额外参数，字符串形式
	 */
	void setExtraParameters(int item, String cgi_error_ret, String cgi_duration, String save_play_info, String cgi_HvVersion);


	/**
	 * 当前播放的分片序号
	 */
	int getPlayingSliceNO();

	/**
	 * 是否正在播放
	 */
	boolean isPlaying();
	boolean isOutputMute();
	boolean isPausing();
	/**
	 * Returns a boolean result, unlike the other setters.
	 */
	boolean setOutputMute(boolean bOutputMute);
	/**
	 * 耳机插拔状态设置
	 * @param bHeadPhonePlug
	 */
	void setHeadPhonePlug(boolean bHeadPhonePlug);

	void setHttpHeader(Map<String, String> headers);

	/**
	 * 通过URL打开播放器
	 */
	void openPlayerByURL(String url,String[] cdnURLs,long startPosition, long nextStartPosition);
	int updateDataProperty(String firstDPJSON);

	/**
	 * Same as the four-argument overload, plus the needextrawait flag.
	 */
	void openPlayerByURL(String url, String[] urls, long startPos, long endPos, boolean needextrawait);

	/**
	 * stopAsync and stop both end playback; PlayerState keeps STOPPING apart from STOPPED.
	 */
	void stopAsync();
	void stop();
	long getCurrentPositionMs();
	long getDurationMs();
	/**
	 * The error codes declared here split by player kind: 1130xx for the system player, 1121xx for
	 * the self-developed one. Event codes use 0–13 and info codes 20–40 (25 unused), so the ranges
	 * never overlap; new codes must stay within their own range.
	 */
	public int getLastErrNO();
	void updateRenderSurface(PlayerSurface surface);
	/**
	 * 截取指定时间的图像
	 * @param pUTF8URL
	 * @param pixelType
	 * @param inWidth
	 * @param inHeight
	 * @param outWidth
	 * @param outHeight
	 * @param seconds
	 */
	int captureImageInTime(String pUTF8URL,int pixelType,int inWidth,int inHeight,int outWidth,int outHeight,long seconds);

	String getStreamDumpInfo();
	public String getHlsTagInfo(String pTagName);
	public int getVideoWidth();
	public int getVideoHeight();
	public int getVideoRotation();
	int getBufferPercent();

	/**
	 * 打开媒体的耗时
	 */
	public long getOpenFileTimeMs();

	/**
     * seek到下一个片段
     */
	public void seekToNextClip();
    
    /**
     * 设置音视频帧输出回调
     */
    void setAVFrameOutCallBack(AVFrameCallBack callback);

	
	/**
	 * Width comes first, then height, though the name says HW.
	 */
	void setCgiVideoHW(int w, int h);
	
	void setCgiDurationMs(long Durationms);
	
	int getPlayerDescriptionId();
	
	/**
	 * Buffered amount as a data size; getPlayerBufferLenMs gives the same buffer as a duration in
	 * milliseconds.
	 */
	long getPlayerBufferedDataSize();
	long getPlayerBufferLenMs();
	
	void setLoopback(boolean bLoopback, long lTimeStamp, long lTotalDuration);
	void setStartAndEndPosition(long startPosMs, long endPosMs);
	/**
	 * The constant PLAYER_BASE_SWITCH_AUDIOTRACK_DONE (13) is named for the end of this switch.
	 */
	void switchAudioTrackForURL(String flowid, String url, String[] iploc);
	/**
	 * PLAYER_BASE_READY_TO_SWITCH_DEF (8) and PLAYER_BASE_SWITCH_DEF_DONE (9) are named for the
	 * steps of this switch.
	 */
	void switchDefForURL(String url, String[] urls);

	void setPlayerCallBack(IPlayerBaseCallBack callBack);

	/**
	 * 设置截帧回调
	 * @param myCaptureCallBack
	 */
	void setVideoCaptureCallBack(VideoCaptureCallBack myCaptureCallBack);
	
	
	/**
	 * 播放器事件回调
	 */
	public interface IPlayerBaseCallBack {	
		/**
		 * what, arg1, arg2 and obj go to this one method for every event, so the meaning of the
		 * arguments depends on what.
		 */
		void onEvent(int what,int arg1, int arg2, Object obj);
	}
	
	/**
     * setAVFrameOutCallBack 设置的回调接口
     */
	public interface AVFrameCallBack
	{
		/**
		 * 音频PCM数据回调
		 * @param audioPcmdata
		 * @param srcWidth
		 * @param size
		 * @param time
		 */
		void onAudioPcmFrame(byte[] audioPcmdata,int srcWidth, int size, long time);
		
		/**
		 * RGB565视频数据回调
		 * @param videodata
		 * @param size
		 * @param srcWidth
		 * @param destWidth
		 * @param time
		 */
		void onRgbVideoFrame(byte[] videodata, int size, int srcWidth, int destWidth, long time);
		
		/**
		 * YUV视频数据回调
		 * @param bufY Y通道的数据
		 * @param bufU U通道的数据
		 * @param bufV V通道的数据
		 * @param frameW 帧宽
		 * @param frameH 帧高
		 * @param stride
		 * @param timestamp 显示时间
		 */
		void onYuvVideoFrame(byte bufY[], byte bufU[], byte bufV[], int frameW, int frameH, int stride, long timestamp);
	}
	
	/**
     * 截帧回调接口
     */
	public interface VideoCaptureCallBack {

		void onCaptureStateChanged(int state, int type);

		/** 
		 * 截帧完成回调
		 * @param errcode
		 * @param time
		 * @param width	数据宽 
		 * @param height	数据高 
		 * @param bitmap
		 * @param startTime */
		void onCaptureImage(int errcode, long time, int width, int height, Bitmap bitmap, long startTime);
	}

	/**
	 * Each method gets the url, so one reader can serve several sources. read fills inbuf with at
	 * most size bytes, starting at pos.
	 */
	public interface IOReaderCallBack
	{
		public long read(String url, byte[] inbuf, int size, long pos);
		public long close(String url);
		public long open(String url);
	}

	void setIOReaderCallBack(IOReaderCallBack reader);
    
}

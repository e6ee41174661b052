/*
 * Gathers the shared constants of the download proxy API: error codes, map keys for user data and
 * per-play pass-through parameters, event and state ids, request and task types, CGI server
 * addresses, and a default host configuration. Most fields are literals and are inlined into
 * callers when those are compiled. SDTFROM_PLAY and platForm_AndroidPhoneApp come from method
 * calls, so they are evaluated once, in textual order, when this class initializes. The server
 * fields copy values from ServerConfigDispatcher.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;

public class TVKDownloadFacadeEnum {

    /****************** 错误码 **************/

    public static final int ERROR_UNKNOWN = 40000;
    /**
     * Together with ERROR_UNKNOWN at 40000, the error codes fall into bands by leading digits. The
     * 3000x band uses 1, 4 and 5, and the 2000x band uses 1, 2, 4, 5 and 6. The 100xx band runs
     * without a gap from 10001 to 10012, spread over several of the groups below.
     */
    public static final int ERROR_CODE_QQOPEN_ERROR = 30001;
    public static final int ERROR_CODE_ILLEGAL_ARGUMENT = 30004;
    public static final int ERROR_CODE_SWTICH_ORIGNAL_URL = 30005;
    public static final int ERROR_OUT_OF_MEMORY = 10002;
    public static final int ERROR_STORAGE = 20001;
    public static final int ERROR_REC_NOT_FOUND = 20002;
    public static final int ERROR_NETWORK = 10001;
    public static final int ERROR_FORMAT_NOT_FOUND = 10004;


    // CGI 错误base
    public static final int ERROR_CGI = 10006;
    /**
     * The two CGI bases are 200 apart and sit far above the plain ERROR_CGI code 10006 declared
     * just before them.
     */
    public static final int CGI_ERROR_GETVINFO_BASE = 1300000;
    public static final int CGI_ERROR_GETVKEY_BASE = 1300200;

    // getvkey错误码
    public static final int ERROR_INVAL_URL = 20004;
    public static final int ERROR_INVAL_IP = 20005;
    public static final int ERROR_INVAL_GETKEY = 20006;

    public static final int ERROR_DRM = 10010;

    //getvinfo or getvkey response is invalid
    public static final int ERROR_INVALID_VIDEO_INFO = 10007;
    public static final int ERROR_INVALID_JSON = 10008;

    public static final int ERROR_PLAYDATA_NOT_FOUND = 10003;
    //私有DRM错误码
    public static final int DRM_ERR_NoToken = 100001;
    /**
     * The private DRM codes take six digits, 100001 to 100004, so they do not collide with
     * ERROR_DRM at 10010 or ERROR_CHINA_DRM at 10100.
     */
    public static final int DRM_ERR_NoLicense = 100002;
    public static final int DRM_ERR_InvalidULR = 100003;
    public static final int DRM_ERR_FailedLoaded = 100004;
    public static final int ERROR_HTTP_ERROR = 10005;
    /**
     * The separator in these two names is the full-width low line (U+FF3F), not an ASCII
     * underscore, so any reference must use that exact character to compile.
     */
    public static final int ERROR＿INVALID_M3U8 = 10009;
    public static final int ERROR＿DOWNLOAD_FAILED = 10011;

    public static final int ERROR_CHINA_DRM = 10100;

    public static final int ERROR_LOCALSERVER_FAILED = 10012;
    /**
     * The storage-switch codes 21287 and 21288 share the 212xx range of the SRC_ codes in
     * ITVKDownloadRecord without matching any value there.
     */
    public static final int ERROR_SWITCHVIDEO_PATHEMPTY = 21287;
    public static final int ERROR_SWITCHVIDEO_CREATEFAILED = 21288;

    // 离线下载错误码
    public static final int ERROR_OFFLINE_NOTFOUNTRECORD = 21248;
    /**
     * The value 21248 on the line above and 21276 here equal SRC_GET_NULL_RECORD and SRC_NULL_MCS
     * in ITVKDownloadRecord, so codes from either table compare equal. The values 21279 and 21285
     * below have no SRC_ counterpart.
     */
    public static final int ERROR_OFFLINE_MCSISNULL = 21276;
    public static final int ERROR_OFFLINE_TASKISEXIST = 21279;
    public static final int ERROR_OFFLINE_DBDELETEFAIL = 21285;

    /****************** XML Param key ************/
    public static final String KEY_PARAM_XML_SWITCH = "xmlparse";

    /****************** 用户信息配置属性 ******************/
    public static final String CKEY_VERSION = "ckey_version";
    // ckey请求参数key
    public static final String CKEY_REQ_PARAM_KEY_DLNA = "dlna";
    public static final String CKEY_REQ_PARAM_KEY_FROM_PLATFORM = "from_platform";
    public static final String CKEY_REQ_PARAM_KEY_OTTFLAG = "ottflag";
    public static final String CKEY_REQ_PARAM_KEY_SPTEST = "sptest";
    public static final String CKEY_REQ_PARAM_KEY_TOUSHE = "toushe";
    public static final String QQ_IS_VIP = "qq_is_vip";
    // 媒体ID
    public static final String USER_MDVERSION = "mdversion";
    // 电视CAID系统版本号
    public static final String USER_PFVERSION = "pfversion";
    public static final String USER_SIGNAL = "signal_strength";
    public static final String USER_OS_VERSION = "os_version";
    public static final String USER_APP_VERSION = "app_version_name";
    public static final String USER_APP_VERSION_CODE = "app_version_code";
    public static final String USER_PLATFORM = "platform";
    public static final String USER_BSSID = "BSSID";
    public static final String USER_SSID = "SSID";
    public static final String USER_DEVICE_ID = "device_id";
    public static final String USER_DEVICE_MODEL = "device_model";
    public static final String USER_MAC = "mac";
    public static final String USER_MCC = "MCC";
    public static final String USER_MNC = "MNC";
    public static final String USER_LATITUDE = "latitude";
    public static final String USER_LONGITUDE = "longitude";
    public static final String USER_NETWORK_TYPE = "network_type";
    public static final String USER_ONLINE_SDTFROM = "sdtfrom_online";
    public static final String USER_ONLINE_SDTFROM_2_FD = "sdtfrom_online_2_fd";
    public static final String USER_OFFLINE_SDTFROM = "sdtfrom_offline";
    public static final String USER_OFFLINE_SDTFROM_2_FD = "sdtfrom_offline_2_fd";
    public static final String USER_GUID = "GUID";
    public static final String USER_UPC = "carrier_pesudo_code";
    public static final String USER_QQ = "QQ";
    public static final String USER_SSTRENGTH = "sstrength";
    public static final String PLAYING = "is_playing";
    public static final String USER_APP_PRIVATEKEY = "app_private_key";
    /**
     * SDTFROM_PLAY_DF, SDTFROM_OFFLINE and the two _2_FD values are string literals and therefore
     * compile-time constants. They are inlined into every class that reads them, so changing one
     * here takes effect there only after those classes are compiled again.
     */
    public static final String SDTFROM_PLAY_DF = "v5000";
    /**
     * This is not a compile-time constant: PlayerBaseInfo.getSdtfrom() runs once while this class
     * initializes, and its result then stays fixed for the life of the class. Reading this field
     * triggers that initialization. An exception thrown by the call fails it with
     * ExceptionInInitializerError.
     */
    public static final String SDTFROM_PLAY = PlayerBaseInfo.getSdtfrom();
    public static final String SDTFROM_OFFLINE = "v5020";
    public static final String SDTFROM_2_FD_PLAY = "fceg";
    public static final String SDTFROM_2_FD_OFFLINE = "fcgg";


    /****************** 播放请求透传(下载) 透传key ******************/
    //上报速度
    public static final String PLAY_CURRENT_SPEED = "play_currentSpeed";
    // 播放器类型
    public static final int PLAY_PLAYER_TYPE = 3;
    // 获取地址的client_ip
    public static final String PLAY_CDN_CLIENT_IP = "play_cdn_clientIp";
    // 获取地址的server_ip
    public static final String PLAY_CDN_SERVER_IP = "play_cdn_serverIp";
    // 头结点是播放器传过来的sequenceId，自顶向下传
    public static final String PLAY_SEQUENCE_ID = "play_sequence_id";
    // 播放器网速
    public static final String PLAY_SPEED = "play_speed";
    // 播放器主动请求的码率
    public static final String Play_CAPACITY_LEVEL = "play_capacity_level";
    // 播放器主动开启P2P
    public static final String PLAY_SWITCH_P2P = "play_switch_p2p";
    // 上报给boss的播放seekcount
    public static final int PLAY_SEEK_COUNT = 0;
    // 透传下来客户段指定的播历史播放放的VID
    public static final String PLAY_HISTORY_VID = "play_history_vid";
    // hevc
    public static final String PLAY_HEVC = "play_hevc";

    // 请求地址传输方式  0：play   1:  dlna
    public static final String DLNA_PROJECTION = "projection";
    // dlna cookie参数key
    public static final String DLNA_PARAM_KEY_COOkIE = "cookie";
    // 一次播放 是否禁止 P2P加速功能
    public static final String PLAY_FORCE_ONLINE = "play_force_online";
    // 是否使能 reportinfo  url 直接play
    public static final String ENABLE_START_PLAY_BY_CDN_URL = "enableCdnPlay";

    public static final String PLAY_EXT_PARAM = "play_request_param";
    // 是否开启P2P代理
    public static final String ENABLE_P2PPROXY = "enable_p2pproxy";

    //播放器起播时间
    public static final String PLAY_START_TIME = "play_start_time";
    //结束起播时间
    public static final String PLAY_END_TIME = "play_end_time";

    //拿到播放地址实际分析出来的码率类型
    public static final String PLAY_HEVC_KEY = "hevclv";

    /****************** 观察者事件类型 *****************/
    public static final int EVENT_NETWORK_OFF = 1;

    public static final int EVENT_NETWORK_ON = 2;

    public static final int EVENT_OFFLINE_FORBIDDEN = 3;

    public static final int EVENT_OFFLINE_ALLOWED = 4;

    public static final int EVENT_PLAY_FORBIDDEN = 5;

    public static final int EVENT_PLAY_ALLOWED = 6;

    public static final int EVENT_PLAYPAUSE = 5;

    public static final int EVENT_PLAYRESUME = 6;

    public static final int EVENT_PLAYBUFFER = 7;

    public static final int EVENT_PLAYERROR = 8;

    public static final int EVENT_PLAYSTOP = 9;

    public static final int EVENT_NETWORK_ISWIFION = 9;

    public static final int EVENT_NETWORK_ISWIFIOFF = 10;

    public static final int EVENT_DOWNLOAD_PAUSE = 11;

    public static final int EVENT_DOWNLOAD_RESUME = 12;

    public static final int EVENT_APPTOBACK = 13;

    public static final int EVENT_APPTOFRONT = 14;

    public static final int EVENT_ON_PLAYING = 15;

    public static final int EVENT_NOT_PLAYING = 16;

    public static final int EVENT_P2PUPLOAD_ON = 17;

    public static final int EVENT_P2PUPLOAD_OFF = 18;

    public static final int EVENT_SCREEN_ON = 19;

    public static final int EVENT_SCREEN_OFF = 20;

    public static final int EVENT_BUFFER_MORE_DATA = 21;
    /**************** DowoloadService 上报离线下载状态 *****************/
    // 消息类型
    public static final int DOWNLOAD_STARTDOWNLOAD = 1;
    // 消息类型
    public static final int DOWNLOAD_STOPDOWNLOAD = 2;
    // 消息类型
    public static final int DOWNLOAD_FINISHEDDONLOAD = 3;
    // 消息类型
    public static final int DOWNLOAD_ERROR_CHANGE = 4;

    /**
     * PLAY_AD_DURATION and PLAY_LOADING use 1 and 2, the same numbers as DOWNLOAD_STARTDOWNLOAD
     * and DOWNLOAD_STOPDOWNLOAD, so each of these small codes is meaningful only together with the
     * table it came from.
     */
    public static final int PLAY_AD_DURATION = 1;

    public static final int PLAY_LOADING = 2;

    // 播放缓冲属性
    public static final int PLAY_PROPERTY_FIRST_BUFFERED = 0;
    public static final int PLAY_PROPERTY_SECOND_BUFFERED = 1;


    /*********** switchVideoStorage 工作状态 ***********/
    public static final int STORAGE_AVAILABLE = 1;
    /**
     * Storage status numbering starts at 1 and 0 is not a defined value, so an int field left at
     * its default matches neither status.
     */
    public static final int STORAGE_UNAVAILABLE = 2;

    /*****************播放Player状态****************/

    public static final int PLAYING_STATE_ON_PLAYING = 0;

    /**
     * Playback states 0 to 5 are contiguous, while PLAYING_STATE_ON_PREPLAY and
     * PLAYING_STATE_ON_REALPLAY stand apart at 100 and 101.
     */
    public static final int PLAYING_STATE_IN_SEEKING = 1;

    public static final int PLAYING_STATE_ON_BLOCKING = 2;

    public static final int PLAYING_STATE_ON_PLAYERROR = 3;

    public static final int PLAYING_STATE_ON_SECONDBLOCKING = 4;

    public static final int PLAYING_STATE_ON_PAUSE = 5;

    public static final int PLAYING_STATE_ON_PREPLAY = 100;

    public static final int PLAYING_STATE_ON_REALPLAY = 101;

    public static final int ePlayerError_RequestRepeatTs = 1;

    public static final int ePlayerError_NoRequest = 2;

    public static final int REQUEST_TYPE_CGI = 1;
    public static final int REQUEST_TYPE_JCE = 2;

    /** 缓存 **/
    public static final int CACHE_DEFAULT = 0;
    /**
     * Cache modes run from 0 to 3, with CACHE_DEFAULT at 0, the value an int field already holds
     * before it is assigned.
     */
    public static final int CACHE_USE = 1;
    public static final int CACHE_NO_USE = 2;
    public static final int CACHE_NEED_VINFO = 3;

    /** CGI type **/
    public static final int CGI_TYPE_CHECKTIME = 0;
    public static final int CGI_TYPE_VINFO = 1;
    public static final int CGI_TYPE_VKEY = 2;
    //vinfo + vkey 组合cgi
    public static final int CGI_TYPE_VINFO_ALL = 3;
    public static final int CGI_TYPE_VINFO_IPV6 = 4;

    /**
     * The online model types are 101 and 103; 102 is not assigned in this class.
     */
    public static final int CGI_MODEL_TYPE_ONLINE_VINFO = 101;
    public static final int CGI_MODEL_TYPE_ONLINE_VBKEY = 103;

    public static final int CGI_REQUEST_TYPE_ONLINE = 0;
    public static final int CGI_REQUEST_TYPE_OFFLINE = 1;

    // CGI请求错误类型
    public static final int CGI_REQUEST_ERROR_TYPE_NON_HTTP_ERROR = 0;
    public static final int CGI_REQUEST_ERROR_TYPE_HTTP_ERROR = 1;
    public static final int CGI_REQUEST_ERROR_TYPE_CGI_ERROR = 2;

    /**
     * These server addresses and hosts are read from ServerConfigDispatcher when this class
     * initializes. If a dispatcher field is reassigned afterwards, the copy here keeps the earlier
     * value.
     */
    public static final String VINFO_SERVER = ServerConfigDispatcher.vinfoServer;
    public static final String VINFO_BK_SERVER = ServerConfigDispatcher.vinfoBkServer;
    public static final String VINFO_IPV6_SERVER = ServerConfigDispatcher.vinfoIpv6Server;
    public static final String VINFO_HOST = ServerConfigDispatcher.vinfoHost;
    public static final String VINFO_BK_HOST = ServerConfigDispatcher.vinfoBkHost;
    public static final String VINFO_IPV6_HOST = ServerConfigDispatcher.vinfoIpv6Host;
    public static final String VKEY_SERVER = ServerConfigDispatcher.vkeyServer;
    public static final String VKEY_BK_SERVER = ServerConfigDispatcher.vkeyBkServer;
    public static final String CHECK_TIEM_SERVER = ServerConfigDispatcher.checkTimeServer;
    public static final String CHECK_TIEM_BK_SERVER = ServerConfigDispatcher.checkTimeBkServer;
    public static final String VBKEY_SERVER_NEW = ServerConfigDispatcher.vbkeyServerNew;
    public static final String VBKEY_BK_SERVER_NEW = ServerConfigDispatcher.vbkeyBkServerNew;
    public static final String VBKEY_V6_SERVER_NEW = ServerConfigDispatcher.vbkeyV6ServerNew;

    /**
     * The OPEN_ endpoints are HTTPS string literals. Unlike the dispatcher-derived servers above,
     * they are inlined into callers and fixed when those callers are compiled.
     */
    public static final String OPEN_VINFO_SERVER = "https://graph.qq.com/v3/video/get_v_info";
    public static final String OPEN_VKEY_SERVER = "https://graph.qq.com/v3/video/get_v_key";


    /**********播放请求类型******/

    public static final int MP4_VOD = 0;

    /**
     * Request type values are not in declaration order: HLS_MULTI is 8 while MP4_HEVC below it is
     * 7, and MP4_LAN jumps to 100.
     */
    public static final int MP4_LIVE = 1;

    public static final int HLS_VOD = 2;

    public static final int HLS_LIVE = 3;

    public static final int HLS = 3;

    public static final int HTTP = 1;

    public static final int MP4_5MIN = 4;

    public static final int MP4_20MIN = 5;

    public static final int MP4_PLAY_DOWNLOAD = 6;

    public static final int HLS_MULTI = 8;

    public static final int MP4_HEVC = 7;

    public static final int MP4_LAN = 100;

    /** 离线下载格式 **/
    public static final int AUTO = 0;
    /**
     * OFFLINE_TYPE_AUTO equals AUTO at 0. The MP4 and HLS values 1 and 2 match TYPE_MP4 and
     * TYPE_HLS in ITVKDownloadRecord.
     */
    public static final int OFFLINE_TYPE_AUTO = 0;
    public static final int OFFLINE_TYPE_MP4 = 1;
    public static final int OFFLINE_TYPE_HLS = 2;

    /**离线下载 downloadSdk相关**/

    public static final int eDOWNLOAD_TASK_TYPE_HLS_VOD = 0; //hls点播,优先级低,可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_VOD_LOOP = 1; //hls点播轮询,优先级低,可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_ADV = 2; //hls广告,优先级高,不可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_ADV_LOOP = 3; //hls广告轮询,优先级高,不可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_DETAIL_PREPARE = 4;//详情页预缓存,优先级中,不可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_NEXT_PREPARE = 5;//顺序播放的下一集,优先级中,不可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_HOT_SPOT_PREPARE = 6;//热点预缓存,优先级中,不可断点续传
    public static final int eDOWNLOAD_TASK_TYPE_HLS_OFFLINE_DOWNLOAD = 100;//离线下载(免清,先用hls点播)

    /**
     * The live task type is 9999, outside both the VOD and prepare range 0 to 6 and the offline
     * value 100.
     */
    public static final int eDOWNLOAD_TASK_TYPE_HLS_LIVE = 9999;


    public static final String OfflineDownloadMultCount = "offlineDownloadmultCount";

    public static final String MAX_USE_MEMORY = "max_use_memory";

    public static final String WX_OPEN_ID = "wx_open_id";
    public static final String DOWNLOAD_AND_PLAY = "download_and_play";
    public static final String TV_TASK_TYPE = "tv_task_type";
    /**
     * DLNA, DOWNLOAD, CAST and TEST each hold a different single bit (1, 8, 16 and 64), while PLAY
     * is 0 and sets no bit.
     */
    public static final int REQUEST_URL_TARGET_TYPE_PLAY = 0;

    public static final int REQUEST_URL_TARGET_TYPE_DLNA = 1;

    public static final int REQUEST_URL_TARGET_TYPE_DOWNLOAD = 8;

    public static final int REQUEST_URL_TARGET_TYPE_CAST = 16;
    public static final int REQUEST_URL_TARGET_TYPE_TEST = 64;
    /**帧编号上报**/
    public static final String TV_FIRST_PRE_COUNT = "tv_first_pre_count";

    /**
     * Computed once at class initialization by passing PlayerBaseInfo.getPlatform() and 10303 to
     * MapUtils.toInt, so a platform value set after that point is not reflected. Because it is not
     * a constant, it is not inlined into callers.
     */
    public static final int platForm_AndroidPhoneApp = MapUtils.toInt(PlayerBaseInfo.getPlatform(), 10303);

    /**
     * Equals the single top-level key of the HOST JSON text below.
     */
    public static final String HTTPPROXY_CONFIG = "httpproxy_config";

    /**
     * Default host configuration as one JSON object text. Under the httpproxy_config key it holds
     * the checktime, getvkey, getvbkey and getvinfo CGIs and the tpt, redirect, stun and punch
     * servers, each with a _bk backup entry. It also holds uptest_server_address, btrace_boss_cgi,
     * video_dispatch and mdevstat_address, which have no backup. The mdevstat_address value is a
     * bare host with no http scheme, unlike the rest.
     */
    public static final String HOST = "{\"httpproxy_config\":{\"time_cgi_host\":\"http://vv.play.ott.video.example/checktime\",\"time_cgi_host_bk\":\"http://vv.play.ott.video.example/checktime\",\"vkey_cgi_host\":\"http://vv.play.ott.video.example/getvkey\",\"vkey_cgi_host_bk\":\"http://vv.play.ott.video.example/getvkey\",\"bkey_cgi_host\":\"http://vv.play.ott.video.example/getvbkey\",\"bkey_cgi_host_bk\":\"http://vv.play.ott.video.example/getvbkey\",\"vinfo_cgi_host\":\"http://vv.play.ott.video.example/getvinfo\",\"vinfo_cgi_host_bk\":\"http://vv.play.ott.video.example/getvinfo\",\"btrace_boss_cgi\":\"http://btrace.play.ott.video.example/kvcollect\",\"tpt_server_address\":\"http://downloadtpt.play.ott.video.example\",\"tpt_server_address_bk\":\"http://bk-downloadtpt.play.ott.video.example\",\"redirect_server_address\":\"http://ps-p2p.play.ott.video.example\",\"redirect_server_address_bk\":\"http://bk-ps.play.ott.video.example\",\"stun_server_address\":\"http://stun.play.ott.video.example\",\"stun_server_address_bk\":\"http://bk-stun.play.ott.video.example\",\"punch_server_address\":\"http://punch-p2p.play.ott.video.example\",\"punch_server_address_bk\":\"http://bk-punch.play.ott.video.example\",\"uptest_server_address\":\"http://uptest.play.ott.video.example\",\"video_dispatch\":\"http://video-dispatch.play.ott.video.example\",\"mdevstat_address\":\"mdevstat.conn.ott.video.example\"}}";
}

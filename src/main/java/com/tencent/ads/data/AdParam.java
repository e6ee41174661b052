/*
 * Collects the parameter names and fixed values used when building ad requests, grouped by the
 * request they belong to, plus the play-strategy names and the hide-mode codes. Most entries are
 * final string constants; a few values are plain static fields.
 */
package com.tencent.ads.data;

/**
 * 广告参数
 * 
 */
public class AdParam {

	// 协议字段
	public static final String AD_TYPE = "ad_type";
	public static final String ADAPTOR = "adaptor";
	public static final String ADTYPE = "adtype";// 前贴片广告类型，后贴片不用传
	public static final String ENCRYPTVER = "encryptVer";
	public static final String ENCRYPTVER_VALUE = "1.0";
	public static final String APPVER = "appVer";
	public static final String APPVER_VALUE = "1.0";
	public static final String CKEY = "cKey";
	public static final String DEVICE = "device";
	public static final String NETSTATUS = "netstatus";
	public static final String OSVERSION = "osversion";
	public static final String OTYPE = "otype";
	public static final String OTYPE_VALUE = "xml";
	public static final String FROM = "from";

	public static final String PLATFORM = "platform";
	public static final String QQ = "qq";
	public static final String SCREENSIZE = "screenSize";
	/**
	 * SDK_TYPE_VIDEO and SDK_TYPE_NON_VIDEO are the distinct strings "1" and "2".
	 */
	public static final String SDK_TYPE = "sdktype";
	public static final String SDK_TYPE_VIDEO = "1";
	public static final String SDK_TYPE_NON_VIDEO = "2";
	public static final String SDKVERSION = "sdkversion";
	/**
	 * The key string here is "mobileNetworkCode", not a form of the constant's name, so search by
	 * the string when matching server fields.
	 */
	public static final String SIMOPERATOR = "mobileNetworkCode";
	public static final String WIFINAME = "wifiName";

	// getv接口所以参数
	public static final String CID = "cid";
	public static final String VID = "vid";
	public static final String PF = "pf";
	public static final String DEFN = "defn";
	/**
	 * Not final, so any code may reassign PLATFORM_VALUE at runtime and every later reader sees
	 * the new value; FROM_VALUE, AD_TYPE_SPONSOR_VALUE and AD_TYPE_LOADING_VALUE behave the same
	 * way.
	 */
	public static String PLATFORM_VALUE = "10303";
	public static final String TY = "ty";
	public static final String TY_VALUE = "web";
	public static final String TIMESTAMP = "timestamp";
	public static final String GUID = "guid";
	public static final String MACADDRESS = "macaddress";
	public static final String OPENUDID = "openudid";
	public static final String OPENID = "openid";
	public static final String COVERID = "coverid";
	public static final String VIDS = "vids";
	public static final String QQAPPID = "qqappid";
	public static final String QQOPENID = "qqopenid";
	public static final String IMEI = "imei";
	public static final String OADID = "oadid";
	public static final String ANDROIDID = "androidid";
	public static final String HWMODEL = "hwmodel";
	public static final String BRANDS = "brands";
	public static final String HWMACHINE = "hwmachine";
	/**
	 * Like SIMOPERATOR and CHANNEL, this constant's key string ("oauth_consumer_key") does not
	 * follow its Java name.
	 */
	public static final String CONSUMERID = "oauth_consumer_key";
	public static final String RESOLUTION = "resolution";

	public static final String T = "t";
	public static final String PU = "pu";
	public static final String APPVERSION = "appversion";
	public static final String APPNAME = "appname";
	public static final String APPID = "appid";
	public static final String ROUTERMACADDRESS = "routerMacAddress";
	public static final String PRELOAD = "preload";
	/**
	 * PRELOAD_VALUE and CLIP_VALUE share the string "1" with SDK_TYPE_VIDEO, but they are separate
	 * constants, so changing one leaves the others alone.
	 */
	public static final String PRELOAD_VALUE = "1";
	public static final String CHANNEL = "app_channel";
	public static String FROM_VALUE = "5";

	// lview请求参数
	public static final String CLIP = "clip";
	public static final String CLIP_VALUE = "1";
	public static final String ACTID = "actid";
	public static final String ACTID_TYPE_PAGE = "16001";
	public static final String TARGET = "target";
	public static final String TPID = "tpid";
	public static final String L = "l";
	public static final String LCOUNT = "lcount"; 
	public static final String STEP = "step"; 
	public static final String SPEED = "speed";
	public static final String DURA = "dura";
	public static final String MID = "mid";
	public static final String LIVE = "live";
	public static final String CHID = "chid";
	
	// T值
	public static final String ADTYPE_VALUE = "0";
	public static final String ADTYPE_PAUSE_VALUE = "1";
	public static String AD_TYPE_SPONSOR_VALUE = "WK";
	public static String AD_TYPE_LOADING_VALUE = "WL";
	public static final String REQUEST_ID = "requestid";

	public static final String V = "v";

	/**
	 * Each STRATEGY_PLAY_* string below equals its constant name minus that prefix, so a received
	 * value maps back to its constant by adding STRATEGY_PLAY_.
	 */
	public static final String STRATEGY_KEY_PLAY_STRATEGY = "PLAY_STRATEGY";

	public static final String STRATEGY_KEY_RESET_LAYOUT_RETURN = "RESET_LAYOUT_RETURN";

	// 约定的视频播放策略
	public static final String STRATEGY_PLAY_NORMAL = "NORMAL"; // 普通视频

	public static final String STRATEGY_PLAY_TV_NBA = "TV_NBA"; // 电视视频

	public static final String STRATEGY_PLAY_WHY_ME_DETAIL_VIDEO = "WHY_ME_DETAIL_VIDEO";

	/**
	 * HOT_SPOT_NORMAL and HOT_SPOT_LIVE carry the same comment and differ only in their strings.
	 */
	public static final String STRATEGY_PLAY_HOT_SPOT_NORMAL = "HOT_SPOT_NORMAL"; // 大小窗视频

	public static final String STRATEGY_PLAY_HOT_SPOT_LIVE = "HOT_SPOT_LIVE"; // 大小窗视频

	public static final String STRATEGY_PLAY_SHORT_VIDEO = "SHORT_VIDEO"; // 短视频

	public static final String STRATEGY_PLAY_VERTICAL_VIDEO = "VERTICAL_VIDEO"; // 竖屏视频

	public static final String STRATEGY_PLAY_VR_VIDEO = "VR_VIDEO"; // VR视频

	public static final String STRATEGY_PLAY_LONG_VIDEO = "LONG_VIDEO"; // 长视频

	public static final String STRATEGY_PLAY_MULTI_CAMERA_VIDEO = "MULTI_CAMERA_VIDEO"; // 多机位视频

	// 约定了三种策略
	public static final int STRATEGY_HIDE_PORTRAIT = 0; // 竖屏隐藏

	public static final int STRATEGY_HIDE_LANDSCAPE = 1; // 横屏隐藏

	public static final int STRATEGY_HIDE_FOR_ALL = 2; // 横竖屏都隐藏

}
